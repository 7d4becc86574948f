/*
 * After the server saves height and weight, copies those two values into the locally stored user,
 * saves that user and closes the screen with an OK result.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;

import retrofit.client.Response;

class BodyIndexSaveCallback extends ApiCallback<Void> {

    final BodyIndexActivity activity;
    final User user;

    BodyIndexSaveCallback(BodyIndexActivity activity, Context context, boolean canShowProgressDialog, User user) {
        super(context, canShowProgressDialog);
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected void onSuccess(Void result, Response response) {
        // Reported to the screen that started this one.
        activity.setResult(Activity.RESULT_OK);
        // Only stature and weight are taken from the edited user, so every other stored field
        // stays as it was. The local user for the stored id must exist, or the next line throws.
        User existUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
        existUser.stature = user.stature;
        existUser.weight = user.weight;

        UserDao.getInstance().saveUser(existUser);

        activity.finish();
    }
}
