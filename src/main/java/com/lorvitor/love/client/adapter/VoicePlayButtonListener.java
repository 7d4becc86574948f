/*
 * Tapping the voice play button toggles the adapter's single player for this clip, passing the
 * header holder as the one to update and no second holder.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class VoicePlayButtonListener implements View.OnClickListener {
    final RewardDetailAdapter adapter;
    final RewardDetailAdapter.ViewHolder holder;
    final String voicePath;

    VoicePlayButtonListener(RewardDetailAdapter adapter, RewardDetailAdapter.ViewHolder holder, String voicePath) {
        this.adapter = adapter;
        this.holder = holder;
        this.voicePath = voicePath;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleVoice(holder,null,voicePath);
    }
}
