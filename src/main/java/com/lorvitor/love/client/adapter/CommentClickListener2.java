/*
 * Hands a click to owner.toggleVoice with this row's holder and the text given at construction.
 * The owning RewardListAdapter keeps all playback state.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

/**
 * 切换语音播放
 */
class CommentClickListener2 implements View.OnClickListener {

    final RewardListAdapter owner;
    final RewardListAdapter.RewardViewHolder holder;
    final String text;

    CommentClickListener2(RewardListAdapter owner, RewardListAdapter.RewardViewHolder holder, String text) {
        this.owner = owner;
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        owner.toggleVoice(holder, text);
    }

}
