/*
 * Once the voice player finishes preparing, hides the row's loading indicator, shows the playing
 * image on its button and starts playback.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.lorvitor.love.R;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {

    final EncounterAdapter.EncounterViewHolder holder;
    final EncounterAdapter adapter;

    VoicePreparedListener(EncounterAdapter adapter, EncounterAdapter.EncounterViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        holder.voiceProgress.setVisibility(View.GONE);
        holder.voicePlayButton.setBackgroundResource(R.drawable.newencounter_voice_play);
        // Starts the adapter's player field rather than the callback argument, so this listener
        // must be registered on that same player.
        adapter.player.start();
    }
}
