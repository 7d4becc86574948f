/*
 * Opens the personal home page of a conversation's user when a row is clicked, passing the user id
 * as the "userId" extra and starting the activity from the adapter's context.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;
import com.lorvitor.love.entity.Conversation;

class ConversationClickListener implements View.OnClickListener{

    final ConversationAdapter adapter;
    final Conversation conversation;

    ConversationClickListener(ConversationAdapter adapter, Conversation conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        // A userId of 0 is skipped, so clicks on such conversations do nothing.
        if (conversation.userId != 0) {
            Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);
            intent.putExtra("userId", conversation.userId);
            adapter.context.startActivity(intent);
        }
    }
}
