/*
 * When voice playback finishes, releases the player through the activity and re-enables the send,
 * power and type buttons. It then puts the voice area back to the record-again hint with the play
 * icon.
 */
package com.lorvitor.love.client.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.lorvitor.love.R;

class DandelionPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final DandelionActivity activity;

    DandelionPlaybackCompletionListener(DandelionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.releasePlayer();
        activity.sendButton.setEnabled(true);
        activity.powerButton.setEnabled(true);
        activity.typeTextButton.setEnabled(true);
        activity.voicePressedText.setVisibility(View.GONE);
        activity.voiceAgainInputText.setVisibility(View.VISIBLE);
        activity.voicePlayButton.setBackgroundResource(R.drawable.wave_icon_play);
    }
}
