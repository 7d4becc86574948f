/*
 * When a clip finishes, releases the adapter's shared player through stopVoice, which sets it to
 * null so the next tap starts fresh. It then returns the row's play button to its idle image.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;

import com.lorvitor.love.R;

class VoiceCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final SocietyListAdapter outer;
    final SocietyListAdapter.ViewHolder holder;

    VoiceCompletionListener2(SocietyListAdapter societyListAdapter, SocietyListAdapter.ViewHolder holder) {
        this.outer = societyListAdapter;
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        outer.stopVoice();
        holder.voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);
    }
}
