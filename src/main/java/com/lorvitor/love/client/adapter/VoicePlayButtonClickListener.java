/*
 * Routes a tap on a post's voice play button to the adapter's toggleVoice. The holder and file
 * path are captured at bind time, so the tap stops or starts that row's clip.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class VoicePlayButtonClickListener implements View.OnClickListener {
    final SocietyListAdapter2 adapter;
    final SocietyListAdapter2.SocietyViewHolder holder;
    final String path;

    VoicePlayButtonClickListener(SocietyListAdapter2 adapter, SocietyListAdapter2.SocietyViewHolder holder, String path) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        adapter.toggleVoice(holder, path);
    }
}
