/*
 * Sends the like request for one comment row. It keeps the adapter, comment id, row holder,
 * position and the count shown at bind time, so the callback can update that same row when the
 * response arrives.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class CommentAgreeClickListener implements View.OnClickListener {
    final SocietyCommentAdapter adapter;
    final long commentId;
    final SocietyCommentAdapter.SocietyCommentViewHolder holder;
    final int position;
    final int agreeAmount;

    CommentAgreeClickListener(SocietyCommentAdapter adapter, long commentId, SocietyCommentAdapter.SocietyCommentViewHolder holder, int position, int agreeCountView) {
        this.adapter = adapter;
        this.commentId = commentId;
        this.holder = holder;
        this.position = position;
        this.agreeAmount = agreeCountView;
    }

    @Override
    public void onClick(View view) {
        // The true argument goes to ApiCallback's showDialog parameter.
        adapter.societyApi.clickSocietyComment(commentId, new CommentAgreeCallback(this, adapter.context, true));
    }
}
