/*
 * Completes a shared user fetch started by UserUtils.fetchUser. It caches the user on success,
 * then removes the waiting set for this id under the map lock and passes the result or error to
 * every callback in it.
 */
package com.lorvitor.love.util;

import com.lorvitor.love.entity.User;

import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class UserFetchCallback implements Callback<User> {
    final long userId;

    UserFetchCallback(long userId) {
        this.userId = userId;
    }

    @Override
    public void success(User user, Response response) {
        UserUtils.userManager.saveUser(user);

        Set<Callback<User>> callbacks;
        synchronized (UserUtils.pendingCallbacks) {
            // Removing under the lock means callers arriving after this point start a new request
            // rather than joining a finished one; callbacks then run outside the lock.
            callbacks = UserUtils.pendingCallbacks.remove(userId);
        }
        for (Callback<User> callback : callbacks) {
            callback.success(user, response);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Set<Callback<User>> callbacks;
        synchronized (UserUtils.pendingCallbacks) {
            callbacks = UserUtils.pendingCallbacks.remove(userId);
        }
        for (Callback<User> callback : callbacks) {
            callback.failure(error);
        }
    }
}
