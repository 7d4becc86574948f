/*
 * When a clip finishes, this releases the adapter's shared player and resets the play button image
 * to normal. The adapter builds it with its second holder first, so firstHolder resets playButton
 * and secondHolder resets voicePlayButton. stopVoice clears the field so the next tap starts a new
 * player.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;

import com.lorvitor.love.R;

class VoiceCompletionListener3 implements MediaPlayer.OnCompletionListener {
    final RewardDetailAdapter adapter;
    final RewardDetailAdapter.ViewHolder firstHolder;
    final RewardDetailAdapter.ViewHolder secondHolder;

    VoiceCompletionListener3(RewardDetailAdapter adapter, RewardDetailAdapter.ViewHolder firstHolder, RewardDetailAdapter.ViewHolder secondHolder) {
        this.adapter = adapter;
        this.firstHolder = firstHolder;
        this.secondHolder = secondHolder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        adapter.stopVoice();
        if(firstHolder!=null)
            firstHolder.playButton.setBackgroundResource(R.drawable.reward_voice_normal);
        if(secondHolder!=null)
            secondHolder.voicePlayButton.setBackgroundResource(R.drawable.reward_voice_normal);
    }
}
