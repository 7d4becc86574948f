/*
 * Once a MediaPlayer has prepared, starts the player and the animation held by the encounter card
 * adapter. The player passed to the callback is not used.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;

class DualPlayerStartListener implements MediaPlayer.OnPreparedListener {
    final EncounterCardAdapter holder;

    DualPlayerStartListener(EncounterCardAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        holder.player.start();
        holder.animation.start();
    }
}
