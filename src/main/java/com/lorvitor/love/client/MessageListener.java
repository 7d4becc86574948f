/*
 * Receives chat SDK message events and passes each received message, ordinary or command, to
 * MessageUtils.handleIncomingMessage in list order. Read, delivered and changed events are
 * ignored.
 */
package com.lorvitor.love.client;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.client.activity.ConversationRefresher;
import com.lorvitor.love.util.MessageUtils;

import java.util.List;

/**
 * Hands every incoming chat and command message to MessageUtils, then updates the conversation list.
 */
class MessageListener implements EMMessageListener {
    final LoveApplication application;

    MessageListener(LoveApplication application) {
        this.application = application;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            MessageUtils.handleIncomingMessage(message);
        }
        // Runs once after the whole batch, so the conversation list is rebuilt a single time per
        // event.
        ConversationRefresher.refresh();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // Command messages are handled the same way but do not trigger a conversation list
        // refresh.
        for (EMMessage message : messages) {
            MessageUtils.handleIncomingMessage(message);
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
