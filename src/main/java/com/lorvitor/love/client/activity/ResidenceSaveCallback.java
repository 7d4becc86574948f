package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;

import retrofit.client.Response;

/**
 * After the server accepts the city, copies only the city code onto the stored user and closes
 * the activity with RESULT_OK.
 */
class ResidenceSaveCallback extends ApiCallback<Void> {
    final ResidenceActivity activity;
    final User user;

    ResidenceSaveCallback(ResidenceActivity activity, Context context, boolean showProgressDialog, User user) {
        super(context, showProgressDialog);
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected void onResponse(Void result, Response response) {
        User currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
        currentUser.cityCode = user.cityCode;
        UserDao.getInstance().saveUser(currentUser);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
