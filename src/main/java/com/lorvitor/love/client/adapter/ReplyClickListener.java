/*
 * Reports a tap on a response's reply area to the adapter's OnReplyListener. It looks up the row
 * by position at tap time and passes its "rewardReply" id and its sender's "userId", both narrowed
 * from Double.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import java.util.Map;

class ReplyClickListener implements View.OnClickListener {
    final RewardDetailAdapter adapter;
    final int position;

    ReplyClickListener(RewardDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Map item = (Map) adapter.items.get(position);
        Map user = (Map) item.get("fromUser");
        long hostId = ((Double) user.get("userId")).longValue();
        long replyId = ((Double) item.get("rewardReply")).longValue();
        adapter.listener.onReply(replyId, hostId);
    }
}
