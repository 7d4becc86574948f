package com.lorvitor.love.client.activity;

import android.content.Context;

/**
 * The account was created and a token issued: logs in with the new user and its password.
 */
class RegisterCallback extends LoginCallback {

    RegisterCallback(RegActivity activity, Context context, boolean isUi) {
        super(activity, context, isUi, activity.passwordText.toString());
    }
}
