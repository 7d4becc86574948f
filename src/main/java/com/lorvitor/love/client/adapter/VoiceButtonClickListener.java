/*
 * Lets the play button start or stop the shared voice player in SocietyListAdapter for one row,
 * passing that row's holder and voice file to toggleVoice. It behaves the same as a tap on the
 * voice row.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class VoiceButtonClickListener implements View.OnClickListener {
    final SocietyListAdapter outer;
    final SocietyListAdapter.ViewHolder holder;
    final String keyMessageVoiceFile;

    VoiceButtonClickListener(SocietyListAdapter societyListAdapter, SocietyListAdapter.ViewHolder holder, String keyMessageVoiceFile) {
        this.outer = societyListAdapter;
        this.holder = holder;
        this.keyMessageVoiceFile = keyMessageVoiceFile;
    }

    @Override
    public void onClick(View v) {
        outer.toggleVoice(holder, keyMessageVoiceFile);
    }
}
