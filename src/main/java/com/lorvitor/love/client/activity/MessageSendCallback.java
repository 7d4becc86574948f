/*
 * Completion callback for a chat message sent through the Hyphenate SDK. Success and failure both
 * clear the activity's sending flag and ask ConversationRefresher to refresh if visible.
 */
package com.lorvitor.love.client.activity;

import android.util.Log;

import com.hyphenate.EMCallBack;

class MessageSendCallback implements EMCallBack {

    final ChatActivity activity;

    MessageSendCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.setMessageSending(false);
        ConversationRefresher.refreshIfVisible();
        Log.d("TAG","MESSAGE SEND ONSUCCESS");
    }

    @Override
    public void onError(int i, String s) {
        activity.setMessageSending(false);
        ConversationRefresher.refreshIfVisible();
    }

    /**
     * Progress reports are ignored; only completion changes state.
     */
    @Override
    public void onProgress(int i, String s) {

    }
}
