/*
 * Runs when recording hits its time limit. It shows a toast, stops the recorder, passes the
 * returned length to onVoiceRecorded and makes the record button visible again.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.util.CommonUtils;

class RecordLimitRunnable implements Runnable {
    final SaveCardActivity activity;

    RecordLimitRunnable(SaveCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // VoiceTouchListener reads this flag on release and then hides the record button.
        this.activity.isRecordingVoice = true;
        CommonUtils.showToast(this.activity.getResources().getString(R.string.wave_record_limit));
        this.activity.voiceSeconds = this.activity.voiceRecorder.stopRecoding();
        this.activity.onVoiceRecorded(this.activity.voiceSeconds);
        this.activity.voiceStartView.setVisibility(View.VISIBLE);
    }
}
