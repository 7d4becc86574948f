package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import retrofit.client.Response;

/**
 * After the server keeps the feedback, thanks the user and closes the feedback screen.
 */
class SubmitCallback extends ApiCallback<Void> {
    final FeedBackActivity activity;

    SubmitCallback(FeedBackActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Void result, Response response) {
        CommonUtils.showToast("感谢您的反馈");
        activity.finish();
    }
}
