package com.lorvitor.love.client.activity;

import android.content.Intent;

import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import retrofit.client.Response;

/**
 * Logs in with the fetched user (the chat login takes the typed password) and opens the main
 * screen in a new task, so the login screens are gone. A user without a sex (a first WeChat
 * sign-in) completes the profile first.
 */
class LoginUserCallback extends ApiCallback<User> {

    final BaseActivity activity;
    final String accessToken;
    final String password;

    LoginUserCallback(BaseActivity activity, String accessToken, String password) {
        super(activity, true);
        this.activity = activity;
        this.accessToken = accessToken;
        this.password = password;
    }

    @Override
    protected void onResponse(User user, Response response) {
        user.password = password;
        CommonUtils.login2(user, accessToken);
        Intent intent = new Intent(activity, user.sex == null ? PerfectUserInfoActivity.class : MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
