/*
 * Runs when a RewardDetailAdapter's media player finishes preparing. It hides the loading
 * indicator and shows the playing drawable on the first non-null of its two view holders, then
 * starts the adapter's mediaPlayer.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.lorvitor.love.R;

class VoicePreparedListener3 implements MediaPlayer.OnPreparedListener {
    final RewardDetailAdapter owner;
    final RewardDetailAdapter.ViewHolder holder;
    final RewardDetailAdapter.ViewHolder secondHolder;

    VoicePreparedListener3(RewardDetailAdapter rewardDetailAdapter, RewardDetailAdapter.ViewHolder viewHolder, RewardDetailAdapter.ViewHolder viewHolder2) {
        this.owner = rewardDetailAdapter;
        this.holder = viewHolder;
        this.secondHolder = viewHolder2;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The first holder wins when both are given; with both null only playback starts, with no
        // view change.
        if (this.holder != null) {
            this.holder.secondaryVoiceProgress.setVisibility(View.GONE);
            this.holder.playButton.setBackgroundResource(R.drawable.reward_voice_paly);
        } else if (this.secondHolder != null) {
            this.secondHolder.voiceProgress.setVisibility(View.GONE);
            this.secondHolder.voicePlayButton.setBackgroundResource(R.drawable.reward_voice_paly);
        }
        // Starts playback whichever holder branch ran.
        this.owner.mediaPlayer.start();
    }
}
