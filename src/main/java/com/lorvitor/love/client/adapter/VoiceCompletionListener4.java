/*
 * When voice playback ends, tells the reward adapter to stop playback and resets this row's play
 * button to its normal drawable.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;

import com.lorvitor.love.R;

/**
 * 语音播放完成后事件
 */
class VoiceCompletionListener4 implements MediaPlayer.OnCompletionListener {
    final RewardListAdapter owner;
    final RewardListAdapter.RewardViewHolder holder;

    VoiceCompletionListener4(RewardListAdapter owner, RewardListAdapter.RewardViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.stopPlayback();
        holder.voicePlayButton.setBackgroundResource(R.drawable.reward_voice_normal);

    }
}
