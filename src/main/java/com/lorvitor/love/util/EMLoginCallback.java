package com.lorvitor.love.util;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Chat login after the app's login: loads the stored conversations once logged in.
 */
final class EMLoginCallback implements EMCallBack {
    @Override
    public void onSuccess() {
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    @Override
    public void onError(int code, String error) {
        Logger.warn("EMClient", "login failed: " + code + " " + error);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
