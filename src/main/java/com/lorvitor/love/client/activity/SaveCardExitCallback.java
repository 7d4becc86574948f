package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

/**
 * Finishes the card screen when the server reply succeeds. The reply's content is not used.
 */
class SaveCardExitCallback extends ApiCallback<Map> {
    final SaveCardActivity activity;

    SaveCardExitCallback(SaveCardActivity paramSaveCardActivity, Context paramContext, boolean paramBoolean) {
        super(paramContext, paramBoolean);
        this.activity = paramSaveCardActivity;
    }

    @Override
    protected void onResponse(Map paramMap, Response paramResponse) {
        this.activity.finish();
    }
}
