/*
 * When a comment's reply action is tapped, stores the reply and user ids on the comment screen,
 * shows its bottom bar and switches it to mode 0.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.client.adapter.SocietyCommentAdapter;

class CommentRangeListener implements SocietyCommentAdapter.CommentActionListener {
    final SocietyCommentListActivity activity;

    CommentRangeListener(SocietyCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplyClick(long replyId, long userId) {
        activity.questionIdUnused = replyId;
        // Replaces the answer author id that was set when the answer loaded, so the next comment
        // targets this user.
        activity.toUserId = userId;
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.switchMode(0);
    }
}
