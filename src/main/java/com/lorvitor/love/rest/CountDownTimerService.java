/*
 * Service that deletes a chat message after a countdown. Each start reads an EMMessage from the
 * intent, saves its id in a set kept in preferences, and starts a MessageCountDownTimer. Each
 * second the timer broadcasts the remaining time locally; at the end it broadcasts the end action,
 * removes the message and stops this service.
 */
package com.lorvitor.love.rest;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.lorvitor.love.util.AppPreferences2;

import java.util.HashSet;
import java.util.Set;

public class CountDownTimerService extends Service {
    public final static String ACTION_IN_RUNNING = "com.talentclass.countdown.IN_RUNNING";
    public final static String ACTION_END_RUNNING = "com.talentclass.countdown.END_RUNNING";
    public final static String EXTRA_MSG = "msg";
    public final static String EXTRA_USER_ID = "userid";
    private static CountDownTimer timer;

    private Set messageIds = new HashSet();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system passes on a restart, carries no message, so the service
        // stops at once.
        if (intent == null) {
            stopSelf();
            return 0;
        }

        EMMessage message = intent.getParcelableExtra(EXTRA_MSG);

        String msgId = message.getMsgId();
        String conversationId = intent.getStringExtra(EXTRA_USER_ID);

        messageIds.add(msgId);

        // The whole set is saved each time, so it holds every id started since this service
        // instance was created.
        AppPreferences2.setMsgId(messageIds);

        // Non-voice messages get 10 seconds. A voice message gets its length plus 3 seconds, so a
        // 5-second clip gives 8000 ms.
        long aMinute = 10 * 1000;

        if (EMMessage.Type.VOICE == message.getType()) {
            EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
            aMinute = body.getLength() * 1000 + 3000;
        }

        timer = new MessageCountDownTimer(this, aMinute, 1000, msgId, intent, conversationId);
        timer.start();

        return super.onStartCommand(intent, flags, startId);
    }

    final void broadcastStatus(String status, String data) {
        Intent intent = new Intent(status);
        intent.putExtra(EXTRA_MSG, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Receivers read the remaining seconds from the "time" extra and the message id from
     * EXTRA_MSG.
     */
    final void broadcastTime(String status, String time, String data) {
        Intent intent = new Intent(status);
        intent.putExtra("time", time);
        intent.putExtra(EXTRA_MSG, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
