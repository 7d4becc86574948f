/*
 * Forwards a tap on a comment's background to the adapter's reply listener, passing the comment id
 * and a user id.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class CommentBackgroundClickListener implements View.OnClickListener {
    final SocietyCommentAdapter adapter;
    final long commentId;

    CommentBackgroundClickListener(SocietyCommentAdapter adapter, long commentId) {
        this.adapter = adapter;
        this.commentId = commentId;
    }

    @Override
    public void onClick(View view) {
        // toUser is the adapter field overwritten on every getView call, so this reads the map of
        // the row bound most recently, not one captured for this row.
        long parentId = ((Double) adapter.toUser.get("userId")).longValue();
        adapter.listener.onReplyClick(commentId, parentId);
    }
}
