/*
 * Runs when the owner's player finishes preparing a voice clip: it hides the row's progress view,
 * swaps the play button background and starts playback.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.lorvitor.love.R;

/**
 * 语音准备完成后隐藏加载并开始播放
 */
class VoicePreparedListener4 implements MediaPlayer.OnPreparedListener {

    final RewardListAdapter owner;
    final RewardListAdapter.RewardViewHolder holder;

    VoicePreparedListener4(RewardListAdapter owner, RewardListAdapter.RewardViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        holder.voiceProgress.setVisibility(View.GONE);
        holder.voicePlayButton
                .setBackgroundResource(R.drawable.reward_voice_paly);
        // This starts owner.player rather than the mp argument, so the listener belongs on that
        // same player.
        owner.player.start();
    }

}
