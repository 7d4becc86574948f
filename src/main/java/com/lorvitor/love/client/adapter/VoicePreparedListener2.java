/*
 * Runs once the shared player has prepared its clip asynchronously. It hides the row's loading
 * spinner, switches the play button to its playing image, and starts playback on the adapter's
 * current player rather than on the callback argument.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.lorvitor.love.R;

class VoicePreparedListener2 implements MediaPlayer.OnPreparedListener {
    final SocietyListAdapter outer;
    final SocietyListAdapter.ViewHolder holder;

    VoicePreparedListener2(SocietyListAdapter societyListAdapter, SocietyListAdapter.ViewHolder holder) {
        this.outer = societyListAdapter;
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        holder.voiceProgress.setVisibility(View.GONE);
        holder.voicePlayButton.setBackgroundResource(R.drawable.newencounter_voice_play);
        outer.mediaPlayer.start();
    }
}
