/*
 * After the server accepts a new phone number, tells the user to log in again and ends the session
 * through CommonUtils.logout2 with the inherited context.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import retrofit.client.Response;

/**
 * 更换手机号码回调
 */
class ChangePhoneCallback extends ApiCallback<Void> {
    final ChangePhoneNumActivity activity;

    ChangePhoneCallback(ChangePhoneNumActivity activity, Context context, boolean show) {
        super(context, show);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Void aVoid, Response response) {
        CommonUtils.showToast("手机号更换成功，请重新登录");
        CommonUtils.logout2(context);
    }
}
