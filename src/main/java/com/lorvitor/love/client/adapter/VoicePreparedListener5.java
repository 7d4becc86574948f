/*
 * Starts a clip once the shared player has prepared. It hides the row's loading spinner, switches
 * the button to the playing image, and starts the adapter's player.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.lorvitor.love.R;

class VoicePreparedListener5 implements MediaPlayer.OnPreparedListener {
    final SocietyListAdapter2 adapter;
    final SocietyListAdapter2.SocietyViewHolder holder;

    VoicePreparedListener5(SocietyListAdapter2 adapter, SocietyListAdapter2.SocietyViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer player) {

        holder.voiceProgress.setVisibility(View.GONE);
        holder.voicePlayButton.setBackgroundResource(R.drawable.newencounter_voice_play);
        // Starts the player held by the adapter, which startVoice set to the same instance that
        // was prepared; the player argument is not used.
        adapter.player.start();
    }


}
