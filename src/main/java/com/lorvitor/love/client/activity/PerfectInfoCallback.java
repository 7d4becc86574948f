/*
 * Once the profile details are saved, opens the main screen and finishes the profile screen so
 * that Back does not return to it.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;

import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

class PerfectInfoCallback extends ApiCallback<Void> {

    final PerfectUserInfoActivity activity;

    PerfectInfoCallback(PerfectUserInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Void result, Response response) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
