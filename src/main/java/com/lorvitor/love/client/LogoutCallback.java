package com.lorvitor.love.client;

import com.hyphenate.EMCallBack;
import com.lorvitor.love.client.activity.BaseActivity;

/**
 * After a login from another device has logged this one out of chat, tells the user.
 */
class LogoutCallback implements EMCallBack {
    final ForceLogoutListener listener;

    LogoutCallback(ForceLogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        BaseActivity.showLogoutNotice();
    }

    @Override
    public void onError(int code, String error) {
        BaseActivity.showLogoutNotice();
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
