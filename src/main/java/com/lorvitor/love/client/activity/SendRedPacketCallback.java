/*
 * Closes the send red packet screen with RESULT_OK once the send request succeeds; failures go
 * straight to the base callback.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SendRedPacketCallback extends ApiCallback<Map> {
    final SendRedPacketActivity activity;

    SendRedPacketCallback(SendRedPacketActivity activity, Context context, boolean destroy) {
        super(context, destroy);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        // The result is set before finish so that the screen which started this one receives
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }
}
