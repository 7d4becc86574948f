/*
 * Handles the result of downloading a voice message's file. Playback starts only if that message
 * is still MessageUtils.playingMessageId and no player exists. On error for the current message,
 * the playing id is cleared, the reply Message is sent and a toast is shown. A failed download
 * that is no longer current just recycles its reply Message.
 */
package com.lorvitor.love.util;

import android.os.Message;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

import java.io.File;

final class VoiceDownloadCallback implements EMCallBack {
    final EMMessage message;

    final Message replyMessage;

    final File file;

    VoiceDownloadCallback(EMMessage message, File file, Message replyMessage) {
        this.message = message;
        this.file = file;
        this.replyMessage = replyMessage;
    }

    @Override
    public void onSuccess() {
        if (message.getMsgId().equals(MessageUtils.playingMessageId)) {
            if (MessageUtils.mediaPlayer == null) {
                MessageUtils.startPlayback(file, replyMessage);
            }
        }
    }

    @Override
    public void onError(int i, String s) {
        if (message.getMsgId().equals(MessageUtils.playingMessageId)) {
            MessageUtils.playingMessageId = null;
            replyMessage.sendToTarget();
            CommonUtils.showToast("\u8bed\u97f3\u4e0b\u8f7d\u5931\u8d25");
        } else {
            replyMessage.recycle();
        }
    }

    @Override
    public void onProgress(int i, String s) {}
}
