/*
 * After the server accepts a dandelion state change, copies the requested dandelionOpened flag
 * into the locally stored current user; no UI is touched.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;

import retrofit.client.Response;

/**
 * The callback for the action of saving dandelion state.
 */
class DandelionStateSaveCallback extends ApiCallback<Void> {
    final DandelionActivity activity;
    final User user;

    DandelionStateSaveCallback(DandelionActivity activity, Context context, User user) {
        super(context);
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected void onResponse(Void nothing, Response response) {
        // Update the change to local database.
        User currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
        currentUser.dandelionOpened = user.dandelionOpened;
        UserDao.getInstance().saveUser(currentUser);
    }
}
