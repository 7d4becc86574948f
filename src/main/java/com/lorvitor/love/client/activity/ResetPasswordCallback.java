/*
 * Closes the find-password screen once the reset request succeeds. The progress dialog flag is
 * passed straight to the base callback, and failures are left to it.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

class ResetPasswordCallback extends ApiCallback<Void> {
    final FindPasswordActivity activity;

    ResetPasswordCallback(FindPasswordActivity findPasswordActivity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        activity = findPasswordActivity;
    }

    @Override
    protected void onSuccess(Void result, Response response) {
        activity.finish();
    }
}
