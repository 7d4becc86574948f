/*
 * Refreshes the open chat screen's partner, but only when ChatActivity.current exists and its
 * chatUser has targetUserId; otherwise running it has no effect.
 */
package com.lorvitor.love.client.activity;

/** The runnable to refresh chat partner's settings. */
final class ChatPartnerRefresher implements Runnable {
    final long targetUserId;

    ChatPartnerRefresher(long userId) {
        targetUserId = userId;
    }

    @Override
    public void run() {
        if (ChatActivity.current != null && ChatActivity.current.chatUser.userId.longValue() == targetUserId) {
            ChatActivity.current.refreshChatUser();
        }

    }
}
