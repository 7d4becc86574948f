/*
 * Removes a chat message while its animation plays. The message is deleted from the adapter's
 * conversation when the animation starts. When it ends, the adapter's message array is rebuilt
 * from the conversation and the list is refreshed. For a received message, it first loads the
 * stored id set from AppPreferences2 through the adapter's gson, drops this message's id and saves
 * the set back.
 */
package com.lorvitor.love.client.adapter;

import android.view.animation.Animation;

import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.util.AppPreferences2;

import java.util.HashSet;

class MessageRemovalListener implements Animation.AnimationListener {
    final EMMessage message;
    final ChatMessageAdapter chatAdapter;

    MessageRemovalListener(ChatMessageAdapter chatAdapter, EMMessage message) {
        this.chatAdapter = chatAdapter;
        this.message = message;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Removing the message at start means the conversation no longer holds it when the array
        // is rebuilt at the end.
        chatAdapter.conversation.removeMessage(message.getMsgId());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            chatAdapter.seenMessageIds = chatAdapter.gson.fromJson(AppPreferences2.getMsgId(), HashSet.class);
            chatAdapter.seenMessageIds.remove(message.getMsgId());
            AppPreferences2.setMsgId(chatAdapter.seenMessageIds);
        }

        chatAdapter.messages = chatAdapter.conversation.getAllMessages().toArray(new EMMessage[chatAdapter.conversation.getAllMessages().size()]);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
