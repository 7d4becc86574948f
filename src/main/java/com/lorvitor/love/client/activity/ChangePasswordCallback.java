/*
 * Handles a successful password change by showing a toast and then calling CommonUtils.logout2 on
 * the owning ChangePasswordActivity, so the user is logged out once the new password is accepted.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import retrofit.client.Response;

class ChangePasswordCallback extends ApiCallback<Void> {

    final ChangePasswordActivity activity;

    ChangePasswordCallback(ChangePasswordActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Void aVoid, Response response) {
        CommonUtils.showToast("");
        CommonUtils.logout2(activity);
    }
}
