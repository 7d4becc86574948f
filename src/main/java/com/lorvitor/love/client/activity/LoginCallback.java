package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;

import java.util.Map;

import retrofit.client.Response;

/**
 * A login, registration or WeChat sign-in issued a token ({"accessToken", "userId"}): the token is
 * kept for the following calls and the user is fetched (LoginUserCallback).
 */
class LoginCallback extends ApiCallback<Map> {

    final BaseActivity activity;
    final String password;

    LoginCallback(BaseActivity activity, Context context, boolean isUi, String password) {
        super(context, isUi);
        this.activity = activity;
        this.password = password;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        String accessToken = (String) result.get("accessToken");
        AppPreferences.setAccessToken(accessToken);
        ServiceFactory.createService(UserService.class)
                .getCurrentUser(new LoginUserCallback(activity, accessToken, password));
    }
}
