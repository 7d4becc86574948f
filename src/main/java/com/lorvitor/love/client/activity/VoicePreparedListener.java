/*
 * Once the voice player is prepared, hides the loading progress, sets the playing icon and starts
 * activity.voicePlayer.
 */
package com.lorvitor.love.client.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.lorvitor.love.R;

class VoicePreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final SocietyCommentListActivity activity;

    VoicePreparedListener(SocietyCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.voiceProgress.setVisibility(View.GONE);
        activity.voicePlayButton.setBackgroundResource(R.drawable.newencounter_voice_play);
        // Playback begins here because a MediaPlayer can start only once it is prepared, which
        // this callback reports.
        activity.voicePlayer.start();
    }
}
