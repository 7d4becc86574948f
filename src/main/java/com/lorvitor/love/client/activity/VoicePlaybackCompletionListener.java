/*
 * When the voice clip finishes playing, it stops the activity's player through stopPlaying and
 * resets the play button to its normal drawable.
 */
package com.lorvitor.love.client.activity;

import android.media.MediaPlayer;

import com.lorvitor.love.R;

/**
 * 播放完成监听
 *
 */
class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final RewardCreateActivity createActivity;

    VoicePlaybackCompletionListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        createActivity.stopPlaying();
        createActivity.playButton.setBackgroundResource(R.drawable.reward_voice_normal);
    }

}
