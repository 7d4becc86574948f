/*
 * Ends a recording that has hit the length limit. It shows the limit toast, stops the recorder,
 * and passes the returned seconds to onVoiceRecordFinished.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.util.CommonUtils;

/**
 * 计时器
 *
 */
class VoiceRecordTimeoutTask implements Runnable {

    final RewardCreateActivity createActivity;

    VoiceRecordTimeoutTask(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void run() {
        // sendPending is set first because VoiceRecordTouchListener skips stopping the recorder on
        // finger lift when this flag is set, so the recorder is not stopped twice.
        createActivity.sendPending = true;
        CommonUtils.showToast(createActivity.getResources().getString(R.string.wave_record_limit));
        createActivity.voiceSeconds = createActivity.voiceRecorder.stopRecoding();
        createActivity.onVoiceRecordFinished(createActivity.voiceSeconds);
        createActivity.voiceView.setVisibility(View.VISIBLE);
    }

}
