/*
 * Lets a tap on the whole voice row toggle the shared player in SocietyListAdapter, using the same
 * holder and voice file as the play button, so either control starts or stops that clip.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class VoiceRowClickListener implements View.OnClickListener {
    final SocietyListAdapter outer;
    final SocietyListAdapter.ViewHolder holder;
    final String keyMessageVoiceFile;

    VoiceRowClickListener(SocietyListAdapter societyListAdapter, SocietyListAdapter.ViewHolder holder, String keyMessageVoiceFile) {
        this.outer = societyListAdapter;
        this.holder = holder;
        this.keyMessageVoiceFile = keyMessageVoiceFile;
    }

    @Override
    public void onClick(View v) {
        outer.toggleVoice(holder, keyMessageVoiceFile);
    }
}
