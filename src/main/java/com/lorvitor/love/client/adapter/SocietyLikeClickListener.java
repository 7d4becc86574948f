/*
 * Sends the like request for one post. It keeps the adapter, answer id, holder, position and
 * bind-time like count so SocietyLikeCallback can update the right row and item.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class SocietyLikeClickListener implements View.OnClickListener {
    final SocietyListAdapter2 adapter;
    final long answerId;
    final SocietyListAdapter2.SocietyViewHolder holder;
    final int position;
    final int agreeCount;

    SocietyLikeClickListener(SocietyListAdapter2 adapter, long answerId, SocietyListAdapter2.SocietyViewHolder holder, int position, int agreeCount) {
        this.adapter = adapter;
        this.answerId = answerId;
        this.holder = holder;
        this.position = position;
        this.agreeCount = agreeCount;
    }

    @Override
    public void onClick(View view) {
        // The callback is built without the showDialog flag the comment-like path passes.
        adapter.societyApi.clickAnswerContent(answerId, new SocietyLikeCallback(this, adapter.context));
    }

}
