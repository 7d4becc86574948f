/*
 * Finishes SaveCardActivity when ApiCallback delivers a reply to onResponse, and the result map
 * itself is not read.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class SaveCardCloseCallback extends ApiCallback<Map> {
    final SaveCardActivity activity;

    SaveCardCloseCallback(SaveCardActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        this.activity.finish();
    }
}
