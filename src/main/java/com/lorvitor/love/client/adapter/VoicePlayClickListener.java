/*
 * Plays or stops the voice clip of an encounter card. On tap it passes the holder and the card's
 * voice file to EncounterCardAdapter.toggleVoice, looking the card up by the position captured at
 * bind time.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import com.lorvitor.love.entity.EncounterCard;

/**
 * 播放/停止语音
 */
class VoicePlayClickListener implements View.OnClickListener{

    final int position;
    final EncounterCardAdapter.EncounterCardHolder holder;
    final EncounterCardAdapter adapter;

    VoicePlayClickListener(EncounterCardAdapter adapter, EncounterCardAdapter.EncounterCardHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleVoice(holder, ((EncounterCard) adapter.cards.get(position)).getVoiceFile());
    }
}
