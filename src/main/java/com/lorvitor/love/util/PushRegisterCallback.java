/*
 * Once the push service reports a device token, this runs a fresh
 * PushUtils.RegisterUserIdAliasTask; the token is not passed on.
 */
package com.lorvitor.love.util;

import com.umeng.message.IUmengRegisterCallback;

final class PushRegisterCallback implements IUmengRegisterCallback {
    @Override
    public void onRegistered(String deviceToken) {
        new PushUtils.RegisterUserIdAliasTask().execute();
    }
}
