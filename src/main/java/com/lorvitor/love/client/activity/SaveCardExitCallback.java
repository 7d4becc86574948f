/*
 * Finishes SaveCardActivity when ApiCallback delivers a reply to onResponse, and the contents of
 * the result map are not used.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class SaveCardExitCallback extends ApiCallback<Map> {
    final SaveCardActivity activity;

    SaveCardExitCallback(SaveCardActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        this.activity.finish();
    }
}
