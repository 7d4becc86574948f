/*
 * Drives press-to-talk recording on voiceView. A press starts the recorder, an animated background
 * and a delayed refreshTask, and sliding above the view changes the hint to release-to-cancel.
 * Lifting the finger either discards the recording or stops and keeps it. cancelPending remembers
 * which hint is shown, and the activity's sendPending flag marks a recording that was already
 * stopped elsewhere.
 */
package com.lorvitor.love.client.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.util.CommonUtils;

/**
 * 语音录制
 *
 */
class VoiceRecordTouchListener implements View.OnTouchListener {

    final RewardCreateActivity createActivity;

    private boolean cancelPending;

    VoiceRecordTouchListener(RewardCreateActivity activity) {
        createActivity = activity;
        cancelPending = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without mounted external storage the press is refused with a toast and reported
                // as unhandled, and nothing starts.
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(createActivity.resources.getText(R.string.chat_tip_send_voice_nosdcard));
                    return false;
                }
                createActivity.recordTimeText.setText(R.string.chat_tip_move_up_to_cancel);
                createActivity.speakBackground.setImageResource(R.drawable.chat_bg_speak);
                createActivity.speakBackground.setVisibility(View.VISIBLE);
                final AnimationDrawable speakBackgroundAnim = (AnimationDrawable) createActivity.speakBackground.getDrawable();
                speakBackgroundAnim.start();
                createActivity.voiceView.setPressed(true);
                createActivity.voiceView.setKeepScreenOn(true);
                createActivity.voiceRecorder.startRecording(createActivity.getApplicationContext());
                // 3 * 60 * 1000 is 180000 ms, or three minutes. The UP/CANCEL branch removes
                // refreshTask, so it only runs if the finger is still down by then.
                createActivity.uiHandler.postDelayed(createActivity.refreshTask, 3 * 60 * 1000);
                cancelPending = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                createActivity.speakBackground.setVisibility(View.GONE);
                // Removing the pending task here keeps it from firing after this gesture has ended
                // the recording.
                createActivity.uiHandler.removeCallbacks(createActivity.refreshTask);
                createActivity.voiceView.setPressed(false);
                createActivity.voiceView.setKeepScreenOn(false);
                // Releasing above the view (negative y) or a cancelled gesture discards the
                // recording. Otherwise the recording is stopped and kept, unless sendPending is set.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0) {
                    createActivity.recordTimeText.setText(R.string.chat_label_voice_normal);
                    createActivity.voiceRecorder.discardRecording();
                } else if (!createActivity.sendPending) {
                    createActivity.voiceSeconds = createActivity.voiceRecorder.stopRecoding();
                    createActivity.onVoiceRecordFinished(createActivity.voiceSeconds);
                }
                // When sendPending is set, the voice view is hidden instead of being left visible.
                if (createActivity.sendPending) {
                    createActivity.voiceView.setVisibility(View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0) {
                    // The hint text changes only when the finger crosses the top edge, as tracked
                    // by cancelPending, not on every move event.
                    if (!cancelPending) {
                        createActivity.recordTimeText.setText(R.string.chat_tip_release_to_cancel);
                        cancelPending = true;
                    }
                } else {
                    if (cancelPending) {
                        createActivity.recordTimeText.setText(R.string.chat_tip_move_up_to_cancel);
                        cancelPending = false;
                    }
                }
                break;
            default:
                // Other actions return false; the handled ones break out to the final return true,
                // which consumes them.
                return false;
        }
        return true;
    }

}
