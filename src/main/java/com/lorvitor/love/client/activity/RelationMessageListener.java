/*
 * Chat message listener tied to a RelationListActivity. Only newly received messages are acted on,
 * and every other event is ignored.
 */
package com.lorvitor.love.client.activity;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Redraws the list when messages arrive, so the unread counts stay current.
 */
class RelationMessageListener implements EMMessageListener {
    final RelationListActivity activity;

    RelationMessageListener(RelationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // The redraw is posted to the UI thread because the adapter may only be touched there. The
        // null check covers messages that arrive before the list has an adapter.
        activity.runOnUiThread(() -> {
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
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
