/*
 * Drives hold-to-record on SaveCardActivity's voice button. Pressing starts the recorder, the
 * recording overlay and the delayed limit task. Moving above the button toggles a
 * release-to-cancel hint, and releasing removes pending tasks and either discards the recording or
 * stops it and reports its length. It shares lastTouchTime, voiceSeconds and isRecordingVoice with
 * RecordTimerRunnable and RecordLimitRunnable through the activity.
 */
package com.lorvitor.love.client.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.Logger;

class VoiceTouchListener implements View.OnTouchListener {
    final SaveCardActivity activity;
    /**
     * True while the finger is above the button and the cancel hint is shown, so the hint text
     * changes only when the edge is crossed.
     */
    private boolean cancelPending;

    VoiceTouchListener(SaveCardActivity activity) {
        this.activity = activity;
        this.cancelPending = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
                // Other actions, such as extra pointers, are not consumed.
                return false;
            // Without mounted external storage nothing is recorded and the touch is not consumed.
            case MotionEvent.ACTION_DOWN:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(this.activity.getResources().getText(R.string.chat_tip_send_voice_nosdcard));
                    return false;
                }
                // The press time is stored first, because the elapsed-time label is computed from
                // it.
                this.activity.lastTouchTime = System.currentTimeMillis();
                this.activity.voiceRecordingText.setText(R.string.chat_tip_move_up_to_cancel);
                this.activity.speakBackground.setImageResource(R.drawable.chat_bg_speak);
                this.activity.voiceRecordingLayout.setVisibility(View.VISIBLE);
                this.activity.speakBackground.setVisibility(View.VISIBLE);
                this.activity.diandiandianText.setVisibility(View.VISIBLE);
                ((AnimationDrawable) this.activity.speakBackground.getDrawable()).start();
                // The level image starts at the first drawable, so levelDrawables must hold at
                // least one entry.
                this.activity.recordingLevelView.setImageDrawable(this.activity.levelDrawables[0]);
                this.activity.voiceStartView.setPressed(true);
                // The screen stays on while the button is held and is released again on up or
                // cancel.
                this.activity.voiceStartView.setKeepScreenOn(true);
                this.activity.voiceRecorder.startRecording(this.activity.getApplicationContext());
                // Reset so every new press starts in the move-up-to-cancel state.
                this.cancelPending = false;
                // Recording is stopped automatically after three minutes
                this.activity.levelHandler.postDelayed(this.activity.recordLimitTask, 180000L);
                this.activity.levelHandler.sendEmptyMessage(0);
                return true;
            // The limit and timer callbacks are removed first, so neither fires after release.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.activity.diandiandianText.setVisibility(View.GONE);
                this.activity.voiceRecordingLayout.setVisibility(View.INVISIBLE);
                this.activity.speakBackground.setVisibility(View.GONE);
                // The time label goes back to its normal text when the finger lifts.
                this.activity.recordTimeText.setText(R.string.chat_label_voice_normal);
                this.activity.levelHandler.removeCallbacks(this.activity.recordLimitTask);
                this.activity.recordTimeText.removeCallbacks(this.activity.updateLevelTask);
                this.activity.voiceStartView.setPressed(false);
                this.activity.voiceStartView.setKeepScreenOn(false);
                // Released above the button, or the gesture cancelled: the recording is cancelled
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0.0F) {
                    this.activity.voiceRecorder.discardRecording();
                } else {
                    try {
                        this.activity.voiceSeconds = this.activity.voiceRecorder.stopRecoding();
                        // A positive length other than 401 is kept. 401 is reported as a failure,
                        // and zero or negative as too short, so 5 goes to onVoiceRecorded and 0
                        // shows the too-short toast.
                        if (this.activity.voiceSeconds > 0 && this.activity.voiceSeconds != 401) {
                            this.activity.onVoiceRecorded(this.activity.voiceSeconds);
                        } else if (this.activity.voiceSeconds == 401) {
                            CommonUtils.showToast(this.activity.getResources().getText(R.string.chat_tip_voice_failed));
                        } else {
                            CommonUtils.showToast(this.activity.getResources().getText(R.string.chat_tip_voice_too_short));
                        }
                    } catch (Exception e) {
                        // Any exception from stopping or handling the recording shows the failure
                        // toast and is logged under the tag ChatActivity instead of propagating.
                        CommonUtils.showToast(this.activity.getResources().getText(R.string.chat_tip_voice_failed));
                        Logger.warn("ChatActivity", e.getMessage(), e);
                    }
                }
                // RecordLimitRunnable sets this flag when the limit ends a recording, and once
                // set, a release hides the record button.
                if (this.activity.isRecordingVoice)
                    this.activity.voiceStartView.setVisibility(View.INVISIBLE);
                return true;
            // A negative y means the finger is above the button's top edge.
            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0.0F) {
                    // The release-to-cancel text is set only on the first move above the edge.
                    if (!this.cancelPending) {
                        this.activity.voiceRecordingText.setText(R.string.chat_tip_release_to_cancel);
                        this.cancelPending = true;
                    }
                    break;
                }
                // Moving back over the button restores the move-up-to-cancel hint.
                if (this.cancelPending) {
                    this.activity.voiceRecordingText.setText(R.string.chat_tip_move_up_to_cancel);
                    this.cancelPending = false;
                }
                break;
        }
        // Move events are consumed too, which keeps the rest of the gesture on this listener.
        return true;
    }
}
