/*
 * Retrofit callback that resolves the sender of an incoming chat message. On success it refreshes
 * the conversations and passes the message and the loaded User to MessageUtils.handleCmdMessage.
 * On failure it posts a RetryRunnable on the main thread, passing itself, so one object keeps the
 * retry count.
 */
package com.lorvitor.love.util;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.client.activity.ConversationRefresher;
import com.lorvitor.love.entity.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class UserFetchCallback2 implements Callback {
    final EMMessage message;
    final long userId;

    private final int[] retryDelays = new int[]{0, 3000, 10000};
    private int retryCount = 0;

    UserFetchCallback2(EMMessage message, long userId) {
        this.message = message;
        this.userId = userId;
    }

    @Override
    public void success(Object object, Response response) {
        onUserLoaded((User) object, response);
    }

    public void onUserLoaded(User user, Response response) {
        ConversationRefresher.refresh();
        MessageUtils.handleCmdMessage(message, user);
    }

    @Override
    public void failure(RetrofitError error) {
        // The first three failures are retried after 0, 3000 and 10000 ms; after the fourth
        // failure nothing is posted, so the message is never handled.
        if (retryCount < retryDelays.length) {
            new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(this, UserFetchCallback2.this), retryDelays[retryCount]);
        }
        retryCount++;
    }
}
