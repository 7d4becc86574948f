/*
 * Opens the personal home page of the user who sent a red packet comment when that comment's
 * avatar is tapped, passing the message's userId as the long extra "userId".
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;
import com.lorvitor.love.entity.RedPacketMessage;

class CommentUserClickListener implements View.OnClickListener {
    final RedPacketCommentAdapter adapter;
    final RedPacketMessage message;

    CommentUserClickListener(RedPacketCommentAdapter adapter, final RedPacketMessage message) {

        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        long senderId = message.userId;
        Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);
        intent.putExtra("userId", senderId);
        // The launch goes through the adapter's context, which must be able to start activities.
        adapter.context.startActivity(intent);
    }
}
