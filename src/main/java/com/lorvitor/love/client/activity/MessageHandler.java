package com.lorvitor.love.client.activity;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final SaveCardActivity activity;

    MessageHandler(SaveCardActivity paramSaveCard) {
        this.activity = paramSaveCard;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // Message 0, sent when recording starts, posts the elapsed-time runnable. Every other
        // message is ignored.
        switch (paramMessage.what) {
            default:
                return;
            case 0:
                this.activity.messageHandler.post(this.activity.updateLevelTask);
                return;
        }
    }
}
