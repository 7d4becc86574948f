/*
 * When voice playback finishes, stops the adapter's voice playback and returns the row's play
 * button to its normal image.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;

import com.lorvitor.love.R;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * This is the holder captured when the listener was made, so the reset applies to that row's
     * button.
     */
    final EncounterAdapter.EncounterViewHolder holder;
    final EncounterAdapter adapter;

    VoiceCompletionListener(EncounterAdapter adapter, EncounterAdapter.EncounterViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        adapter.stopVoice();
        holder.voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);
    }
}
