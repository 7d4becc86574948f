/*
 * Countdown for one message started by CountDownTimerService. Each tick reports the remaining
 * seconds. At the end it announces the end, deletes the message from its Hyphenate conversation,
 * refreshes the conversation list and stops the service.
 */
package com.lorvitor.love.rest;

import android.content.Intent;
import android.os.CountDownTimer;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lorvitor.love.client.activity.ConversationRefresher;

class MessageCountDownTimer extends CountDownTimer {

    final String messageId, conversationId;
    final Intent intent;
    final CountDownTimerService service;

    MessageCountDownTimer(CountDownTimerService service, long millisInFuture, long countDownInterval,
                          String messageId, Intent intent, String conversationId) {
        super(millisInFuture, countDownInterval);
        this.service = service;
        this.messageId = messageId;
        this.intent = intent;
        this.conversationId = conversationId;
    }

    @Override
    public void onTick(long l) {
        // Integer division sends whole seconds, so 7999 ms remaining is sent as "7".
        service.broadcastTime(CountDownTimerService.ACTION_IN_RUNNING, "" + (l / 1000), messageId);
    }

    @Override
    public void onFinish() {
        service.broadcastStatus(CountDownTimerService.ACTION_END_RUNNING, messageId);

        if (null != intent) {
            // Passing true creates the conversation if it does not exist, so removeMessage has a
            // conversation to act on.
            EMConversation conversation = EMClient.getInstance()
                    .chatManager()
                    .getConversation(conversationId, EMConversation.EMConversationType.Chat, true);

            conversation.removeMessage(messageId);

            ConversationRefresher.refreshConversations();
        }

        service.stopSelf();
    }
}
