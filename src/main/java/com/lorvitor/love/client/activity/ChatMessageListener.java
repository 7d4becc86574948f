/*
 * Receives chat SDK events for the open ChatActivity and refreshes its list when a received
 * message comes from the conversation's peer, or when an ephemeral burn message is reported read;
 * command, delivery and change events do nothing.
 */
package com.lorvitor.love.client.activity;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 监听并处理环信消息事件
 */
class ChatMessageListener implements EMMessageListener {
	final ChatActivity activity;

	ChatMessageListener(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		// refreshNow runs once per matching message, so a batch of three messages from the peer
		// refreshes the list three times.
		for (EMMessage message : messages) {
			// reload when the message belongs to the current conversation
			if (activity.conversation.conversationId().equals(message.getFrom())) {
				activity.refreshNow(false);
			}
		}
	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
	}

	@Override
	public void onMessageRead(List<EMMessage> messages) {
		for (EMMessage message : messages) {
			String burn = message.getStringAttribute("burn", null);
			if ("ephemeral".equals(burn)) {
				activity.refreshNow(false);
			}
		}
	}

	@Override
	public void onMessageDelivered(List<EMMessage> messages) {
	}

	@Override
	public void onMessageChanged(EMMessage message, Object change) {
	}
}
