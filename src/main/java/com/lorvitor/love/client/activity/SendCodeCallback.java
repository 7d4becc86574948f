/*
 * Once the SMS code is sent, tells the user, disables the get-code button and starts a 60-second
 * countdown on the activity's timer.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import retrofit.client.Response;

class SendCodeCallback extends ApiCallback<Void> {

    final FindPasswordActivity activity;

    SendCodeCallback(FindPasswordActivity findPasswordActivity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        activity = findPasswordActivity;
    }

    @Override
    protected void onSuccess(Void result, Response response) {
        CommonUtils.showToast("短信验证码已发送至您的手机");
        // 短信已发送，倒计时
        activity.getCodeButton.setEnabled(false);
        // A new task is made each time, since a cancelled TimerTask cannot be scheduled again. It
        // runs at once and then every 1000 ms.
        activity.countdownTask = new CountdownTask(this);
        activity.countdown = 60;
        activity.timer.schedule(activity.countdownTask, 0, 1000);
    }

}
