/*
 * Drives press-to-talk voice recording on the record button. A press starts the recorder and shows
 * the recording panel, animation and timer; dragging above the button's top edge arms cancel and
 * sliding back disarms it, changing the hint only when that state flips; a release hides the panel
 * and either discards the audio or stops and sends it with its length. cancelPending carries the
 * drag state between ACTION_MOVE events and is reset on each press.
 */
package com.lorvitor.love.client.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.Logger;

import java.io.File;

/**
 * 监听并改变录音按钮样式、状态等
 *
 */
class VoiceRecordTouchListener2 implements View.OnTouchListener {
	final ChatActivity activity;
	private boolean cancelPending;

	VoiceRecordTouchListener2(ChatActivity activity){
		this.activity = activity;
		cancelPending = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Without mounted external storage only a toast is shown; no recorder, panel or
			// animation is started for this press.
			if (!CommonUtils.isExternalStorageMounted()) {
				CommonUtils.showToast(activity.resources.getText(R.string.chat_tip_send_voice_nosdcard));
				return false;
			}
			// pendingTime is the start time RecordTimerRunnable2 measures elapsed seconds from.
			activity.pendingTime = System.currentTimeMillis();
			activity.recordingText.setText(R.string.chat_tip_move_up_to_cancel);
			activity.recordingLevelView.setImageDrawable(activity.recordingLevelDrawables[0]);
			activity.recordingLayout.setVisibility(View.VISIBLE);
			activity.dotsText.setVisibility(View.VISIBLE);
			activity.voiceAnimView.setImageResource(R.drawable.chat_bg_speak);
			activity.voiceAnimView.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) activity.voiceAnimView
					.getDrawable();
			animationDrawable.start();
			// Message code 0 is the one ChatHandler turns into a post of refreshRunnable.
			activity.handler.sendEmptyMessage(0);
			activity.recordButton.setPressed(true);
			activity.recordButton.setKeepScreenOn(true);
			activity.voiceRecorder.startRecording(activity.getApplicationContext());
			cancelPending = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// event.getY() is relative to the button, so a negative value means the finger is
			// above its top edge.
			if (event.getY() < 0) {
				if (!cancelPending) {
					activity.recordingText.setText(R.string.chat_tip_release_to_cancel);
					cancelPending = true;
				}
			} else {
				if (cancelPending) {
					activity.recordingText.setText(R.string.chat_tip_move_up_to_cancel);
					cancelPending = false;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activity.dotsText.setVisibility(View.GONE);
			activity.timerText.setText(R.string.chat_label_voice_normal);
			activity.voiceAnimView.setVisibility(View.GONE);
			activity.refreshHandler.removeCallbacks(activity.refreshRunnable);
			activity.recordingLayout.setVisibility(View.INVISIBLE);
			activity.recordButton.setPressed(false);
			activity.recordButton.setKeepScreenOn(false);
			// The same above-the-edge test as in ACTION_MOVE decides discard versus send; a
			// cancelled gesture discards.
			if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0) {
				// discard the recorded audio.
				activity.voiceRecorder.discardRecording();
			} else {
				// stop recording and send voice file
				try {
					int length = activity.voiceRecorder.stopRecoding();
					// A positive length other than the failure code 401 sends the file with that
					// length; a non-positive length shows the too-short tip.
					if (length > 0 && length != 401) {
						activity.sendVoice(new File(activity.voiceRecorder.getVoiceFilePath()), length);
					} else if (length == 401) {
						CommonUtils.showToast(activity.resources.getText(R.string.chat_tip_voice_failed));
					} else {
						CommonUtils.showToast(activity.resources.getText(R.string.chat_tip_voice_too_short));
					}
				} catch (Exception e) {
					// Any exception from stopping or sending shows the failure toast and is logged
					// instead of being thrown on.
					CommonUtils.showToast(activity.resources.getText(R.string.chat_tip_voice_failed));
					Logger.warn("ChatActivity", e.getMessage(), e);
				}
			}
			break;
		default:
			return false;
		}
		return true;
	}
}
