/*
 * Ends a clip: when the shared player finishes, the adapter releases it and this row's button
 * returns to the normal image.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;

import com.lorvitor.love.R;

class VoiceCompletionListener5 implements MediaPlayer.OnCompletionListener {
    final SocietyListAdapter2 adapter;
    final SocietyListAdapter2.SocietyViewHolder holder;

    VoiceCompletionListener5(SocietyListAdapter2 adapter, SocietyListAdapter2.SocietyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Clears adapter.player so the next toggleVoice starts playback instead of trying to stop
        // it.
        adapter.stopVoice();
        holder.voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);
    }
}
