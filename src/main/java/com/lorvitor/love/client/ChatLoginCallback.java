/*
 * Receives the outcome of a chat SDK login: on success it loads every stored conversation through
 * the chat manager, on failure it logs the code and error text as a warning, and progress is
 * ignored.
 */
package com.lorvitor.love.client;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lorvitor.love.util.Logger;

/**
 * Chat login once the push tells that the chat account exists.
 */
class ChatLoginCallback implements EMCallBack {
    final PushMessageHandler handler;

    ChatLoginCallback(PushMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    @Override
    public void onError(int code, String error) {
        Logger.warn("UmengMessageHandler", "chat login failed: " + code + " " + error);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
