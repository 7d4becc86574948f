/*
 * When voice playback ends, calls the activity's stopVoice and restores the play button's normal
 * background.
 */
package com.lorvitor.love.client.activity;

import android.media.MediaPlayer;

import com.lorvitor.love.R;

class VoicePlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final SaveCardActivity activity;

    VoicePlaybackCompletionListener2(SaveCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.activity.stopVoice();
        this.activity.playButton.setBackgroundResource(R.drawable.card_voice_normal);
    }
}
