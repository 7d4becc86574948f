/*
 * Does the same as CommentClickListener2: a click passes this row's holder and its text to
 * owner.toggleVoice, so all voice handling stays in RewardListAdapter.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

/**
 * 切换语音播放
 */
class CommentTextClickListener implements View.OnClickListener {

    final RewardListAdapter owner;
    final RewardListAdapter.RewardViewHolder holder;
    final String text;

    CommentTextClickListener(RewardListAdapter owner, RewardListAdapter.RewardViewHolder holder, String text) {
        this.owner = owner;
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        owner.toggleVoice(holder, text);
    }

}
