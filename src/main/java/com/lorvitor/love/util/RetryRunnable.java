/*
 * Repeats the user fetch for the id held by a UserFetchCallback2, sending the result to the given
 * callback; the failure retries of UserFetchCallback2 post it.
 */
package com.lorvitor.love.util;

import retrofit.Callback;

class RetryRunnable implements Runnable {

    final UserFetchCallback2 retryCallback;
    final Callback delegate;

    RetryRunnable(UserFetchCallback2 retryCallback, Callback delegate) {
        this.retryCallback = retryCallback;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        UserUtils.fetchUser(retryCallback.userId, delegate);
    }
}
