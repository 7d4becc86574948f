package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.util.CommonUtils;

/**
 * The runnable to stop recording voice when the time limit is reached.
 */
class DandelionRecordLimitRunnable implements Runnable {
    final DandelionActivity activity;

    DandelionRecordLimitRunnable(DandelionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set before stopping so the later ACTION_UP in the touch listener does not stop the
        // recording a second time.
        activity.voiceSending = true;
        CommonUtils.showToast(activity.getResources().getString(R.string.wave_record_limit));

        // The recorded length is kept in voiceSeconds and passed on as the recorded voice.
        activity.voiceSeconds = activity.voiceRecorder.stopRecoding();
        activity.onVoiceRecorded(activity.voiceSeconds);

        // Reset the voice input button.
        activity.voiceInputButton.setVisibility(View.VISIBLE);
        activity.voiceAgainInputText.setVisibility(View.INVISIBLE);
    }
}
