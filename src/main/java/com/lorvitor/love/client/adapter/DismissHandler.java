/*
 * Handler that dismisses ChatMessageAdapter's protectDialog when it receives a message whose what
 * is 0. Every other what is ignored, so posting a 0 message, delayed or not, is how the dialog
 * gets closed through it.
 */
package com.lorvitor.love.client.adapter;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    final ChatMessageAdapter chatAdapter;

    DismissHandler(ChatMessageAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                chatAdapter.protectDialog.dismiss();
                break;
            default:
                break;

        }
    }
}
