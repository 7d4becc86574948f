/*
 * Reacts to a user fetched for the visit log. The fetched object is not used directly. Instead,
 * loadUsers rebuilds the adapter's visible records from UserDao and the list is redrawn. A failure
 * does nothing.
 */
package com.lorvitor.love.client.adapter;

import com.lorvitor.love.entity.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UserFetchCallback implements Callback {

    @Override
    public void success(Object o, Response response) {
        onUserLoaded((User) o, response);
    }

    public void onUserLoaded(User user, Response response) {
        adapter.loadUsers();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {

    }

    final VisitLogAdapter adapter;

    UserFetchCallback(VisitLogAdapter adapter) {
        this.adapter = adapter;
    }

}
