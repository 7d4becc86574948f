/*
 * When the title update succeeds, it shows a toast, returns RESULT_OK with an empty Intent and
 * closes MyProtecterUpdataNameActivity. Failures are left to ApiCallback.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import retrofit.client.Response;

class UpdateNameCallback extends ApiCallback<Map> {

    final MyProtecterUpdataNameActivity activity;

    UpdateNameCallback(MyProtecterUpdataNameActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map result, Response response) {

        CommonUtils.showToast("称号修改成功");
        Intent intent = new Intent();
        // setResult must come before finish, so the calling activity receives RESULT_OK in
        // onActivityResult.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();

    }
}
