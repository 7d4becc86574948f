/*
 * Callback for the registration code request. On success it locks the code button and starts a
 * countdown task on the activity's timer.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import retrofit.client.Response;

/**
 * Registration's code request. On success the code button counts down from 60 on the activity's
 * timer.
 */
class SendCodeCallback3 extends ApiCallback<Void> {

    final RegActivity activity;

    SendCodeCallback3(RegActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Void result, Response response) {
        CommonUtils.showToast("短信验证码已发送至您的手机");
        activity.verifyCodeButton.setEnabled(false);
        activity.countdownTask = new CountdownTask3(this);
        // Set before scheduling, because a delay of 0 runs the first tick at once and then one
        // every 1000 ms.
        activity.secondsLeft = 60;
        activity.countdownTimer.schedule(activity.countdownTask, 0, 1000);
    }
}
