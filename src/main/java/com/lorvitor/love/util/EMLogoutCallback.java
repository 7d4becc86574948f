package com.lorvitor.love.util;

import com.hyphenate.EMCallBack;

/**
 * Chat logout when the session is cleared; the result is only logged.
 */
final class EMLogoutCallback implements EMCallBack {
    @Override
    public void onSuccess() {
        Logger.info("EMClient", "logout");
    }

    @Override
    public void onError(int code, String error) {
        Logger.warn("EMClient", "logout failed: " + code + " " + error);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
