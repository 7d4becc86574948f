/*
 * When a MediaPlayer finishes playing, calls EncounterCardAdapter.stopVoice with the card holder
 * this listener was created for. The adapter then runs its stop logic for that card as soon as
 * playback ends.
 */
package com.lorvitor.love.client.adapter;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final EncounterCardAdapter.EncounterCardHolder voiceHolder;
    final EncounterCardAdapter voiceAdapter;

    PlaybackCompletionListener(EncounterCardAdapter voiceAdapter, EncounterCardAdapter.EncounterCardHolder voiceHolder) {
        this.voiceAdapter = voiceAdapter;
        this.voiceHolder = voiceHolder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        voiceAdapter.stopVoice(voiceHolder);
    }
}
