/*
 * Callback for the verify-code check. On a successful reply it slides the registration flipper
 * forward one page, using the right-hand in and out animations, clears the first-step flag and
 * changes the title.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

/**
 * The code was accepted: registration slides on to step two (avatar, nickname, birthdate, sex).
 */
class CheckVerifyCodeCallback extends ApiCallback<Void> {

    final RegActivity activity;

    CheckVerifyCodeCallback(RegActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Void result, Response response) {
        activity.flipper.setInAnimation(activity.inRightAnimation);
        activity.flipper.setOutAnimation(activity.outRightAnimation);
        activity.flipper.showNext();
        activity.isFirstStep = false;
        activity.setTitle("完善资料");
    }
}
