/*
 * Handler that, on message code 0, posts the activity's updateLevelTask to the activity's
 * messageHandler and ignores every other code.
 */
package com.lorvitor.love.client.activity;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final SaveCardActivity activity;

    MessageHandler(SaveCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 0:
                this.activity.messageHandler.post(this.activity.updateLevelTask);
                return;
        }
    }
}
