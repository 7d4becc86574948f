/*
 * Routes a tap on a post's voice area to the adapter's toggleVoice. The holder and file path are
 * captured at bind time, exactly like the play button's listener.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class VoicePlayClickListener2 implements View.OnClickListener {
    final SocietyListAdapter2 adapter;
    final SocietyListAdapter2.SocietyViewHolder holder;
    final String path;

    VoicePlayClickListener2(SocietyListAdapter2 adapter, SocietyListAdapter2.SocietyViewHolder holder, String path) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        adapter.toggleVoice(holder, path);
    }
}
