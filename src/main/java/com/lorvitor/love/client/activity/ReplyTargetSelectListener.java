/*
 * Remembers which comment and author a reply goes to, then opens the reply panel with input mode
 * 0; ReplyRewardCallback later reads both ids.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.client.adapter.RewardDetailAdapter;

/**
 * 打赏回复目标监听器
 */
class ReplyTargetSelectListener implements RewardDetailAdapter.OnReplyListener {
    final RewardDetailActivity activity;

    ReplyTargetSelectListener(RewardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReply(long commentId, long userId) {
        activity.replyCommentId = commentId;
        activity.replyUserId = userId;

        activity.replyPanel.setVisibility(View.VISIBLE);
        activity.setInputMode(0);
    }

}
