/*
 * Drives hold-to-record on the voice button. A press starts recording and posts
 * stopPlaybackRunnable to fire after three minutes. Moving above the button's top edge switches
 * the hint to release-to-cancel, and moving back restores it. Release or cancel resets the UI,
 * removes that runnable, and either discards the recording or stops it and passes the seconds to
 * onVoiceRecorded. The activity's voiceSending flag is shared: when it is already true on release,
 * recording is not stopped again and the play-back state is shown.
 */
package com.lorvitor.love.client.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.util.CommonUtils;

/**
 * The listener to handle the UI when recording the voice message.
 */
class DandelionVoiceTouchListener implements View.OnTouchListener {
    final DandelionActivity activity;
    /**
     * Tracks which hint is shown, so the text is set only when the finger crosses the top edge,
     * not on every move.
     */
    private boolean releaseHintShown;

    DandelionVoiceTouchListener(DandelionActivity activity) {
        this.activity = activity;
        releaseHintShown = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false leaves the press unconsumed, so this listener gets no further
                // events for that gesture and nothing is recorded.
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(activity.resources.getText(R.string.chat_tip_send_voice_nosdcard));
                    return false;
                }

                // Update the UI to show the voice is recording.
                activity.voicePressedText.setText(R.string.chat_tip_move_up_to_cancel);
                activity.waveBgSpeakImage.setImageResource(R.drawable.wave_bg_speak);
                activity.voiceImage.setBackgroundResource(R.drawable.wave_bg_record_pressed);
                ((AnimationDrawable) activity.waveBgSpeakImage.getDrawable()).start();
                activity.voiceInputButton.setPressed(true);
                activity.voiceInputButton.setKeepScreenOn(true);
                activity.voiceRecorder.startRecording(activity.getApplicationContext());

                // Stop the voice recording after 3 minutes.
                activity.uiHandler.postDelayed(activity.stopPlaybackRunnable, 180000L);
                releaseHintShown = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Y is relative to the button, so a negative value means the finger is above its
                // top edge.
                if (event.getY() < 0) {
                    if (!releaseHintShown) {
                        activity.voicePressedText.setText(R.string.chat_tip_release_to_cancel);
                        releaseHintShown = true;
                    }
                } else {
                    if (releaseHintShown) {
                        activity.voicePressedText.setText(R.string.chat_tip_move_up_to_cancel);
                        releaseHintShown = false;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Reset the UI.
                activity.waveBgSpeakImage.setImageResource(R.drawable.wave_bg_speak1);
                activity.voiceImage.setBackgroundResource(R.drawable.wave_bg_record_normal);
                activity.uiHandler.removeCallbacks(activity.stopPlaybackRunnable);
                activity.voiceInputButton.setPressed(false);
                activity.voiceInputButton.setKeepScreenOn(false);
                activity.voicePressedText.setVisibility(View.GONE);
                // These defaults suit a kept recording and the discard branch overrides them; for
                // example, release at y = -5 discards, while release at y = 12 keeps.
                activity.voicePlayButton.setVisibility(View.VISIBLE);

                // A Y of exactly 0 is on the button and saves the recording; a cancelled gesture discards it.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0) {
                    // Discard the recording record if release by up.
                    activity.voicePlayButton.setVisibility(View.GONE);
                    activity.voicePressedText.setVisibility(View.VISIBLE);
                    activity.voicePressedText.setText(R.string.chat_label_voice_normal);
                    activity.voiceRecorder.discardRecording();
                } else {
                    // Stop and save the recording record.
                    if (!activity.voiceSending) {
                        activity.voicePlayButton.setVisibility(View.VISIBLE);
                        activity.voicePressedText.setVisibility(View.GONE);
                        activity.voiceSeconds = activity.voiceRecorder.stopRecoding();
                        activity.onVoiceRecorded(activity.voiceSeconds);
                    }
                }

                // When voiceSending is true, the keep branch skipped stopRecoding; the screen then
                // hides the input button and shows the record-again text and play button.
                if (activity.voiceSending) {
                    activity.voiceInputButton.setVisibility(View.INVISIBLE);
                    activity.voiceAgainInputText.setVisibility(View.VISIBLE);
                    activity.voicePressedText.setVisibility(View.GONE);
                    activity.voicePlayButton.setVisibility(View.VISIBLE);
                }
                break;

            default:
                // Any other action is reported as not consumed.
                return false;
        }

        return true;
    }
}
