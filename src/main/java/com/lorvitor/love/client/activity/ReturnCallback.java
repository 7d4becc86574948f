package com.lorvitor.love.client.activity;

import android.content.Context;

/**
 * WeChat's auth code was exchanged for a token: logs in with that user. A refused code shows the
 * server's message (ApiCallback) and the screen stays.
 */
class ReturnCallback extends LoginCallback {

    ReturnCallback(ReturnActivity activity, Context context, boolean isUi) {
        super(activity, context, isUi, null);
    }
}
