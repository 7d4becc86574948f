/*
 * When voice playback finishes, calls initActionBar on the comment screen and sets the play button
 * back to its normal icon.
 */
package com.lorvitor.love.client.activity;

import android.media.MediaPlayer;

import com.lorvitor.love.R;

class VoiceCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final SocietyCommentListActivity activity;

    VoiceCompletionListener(SocietyCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.initActionBar();
        activity.voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);
    }
}
