/*
 * Stores the loaded profile user on the home page and binds it to the views. Only then does it
 * request the gift stats, so that request runs after the user is in place.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

class HomePageUserCallback extends ApiCallback<User> {

    final PersonalHomePageActivity activity;

    HomePageUserCallback(PersonalHomePageActivity activity, Context context, boolean canShowProgressDialog) {
        super(context, canShowProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(User result, Response response) {
        activity.user = result;

        activity.bindUser();

        activity.loadGiftStats();
    }
}
