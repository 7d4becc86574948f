/*
 * Passes a play-button tap to EncounterAdapter.toggleVoice along with the row holder and voice URL
 * captured when the row was bound, so the tap either stops the shared player or starts this clip.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class VoiceClickListener implements View.OnClickListener {
    final EncounterAdapter adapter;
    final EncounterAdapter.EncounterViewHolder holder;
    final String voiceUrl;

    VoiceClickListener(EncounterAdapter encounteradapter, EncounterAdapter.EncounterViewHolder encounterviewholder, String s) {
        adapter = encounteradapter;
        holder = encounterviewholder;
        voiceUrl = s;
    }

    public void onClick(View view) {
        adapter.toggleVoice(holder, voiceUrl);
    }
}
