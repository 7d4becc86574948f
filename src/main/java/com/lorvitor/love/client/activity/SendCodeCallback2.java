/*
 * Runs after the server accepts a verification-code request. It shows a toast, disables the code
 * button and starts the activity's countdown at 60, ticking once a second from now.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import retrofit.client.Response;

class SendCodeCallback2 extends ApiCallback<Void> {

  final ChangePhoneNumActivity activity;

  SendCodeCallback2(ChangePhoneNumActivity activity, Context context, boolean showProgressDialog) {
    super(context, showProgressDialog);
    this.activity = activity;
  }

  @Override
  protected void onResponse(Void data, Response response) {
    CommonUtils.showToast("验证码发送成功！");
    activity.codeButton.setEnabled(false);
    // A new task is built each time, because a TimerTask can be scheduled only once.
    activity.countdownTask = activity.new CountdownTask();
    activity.countdown = 60;
    activity.countdownTimer.schedule(activity.countdownTask, 0, 1000);
  }
}
