/*
 * Connection listener that acts only on a disconnect caused by the same account logging in on
 * another device, and responds by logging this client out.
 */
package com.lorvitor.love.client;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

class ForceLogoutListener implements EMConnectionListener {
    final LoveApplication application;
    final EMClient client;

    ForceLogoutListener (LoveApplication application, EMClient client) {
        this.application = application;
        this.client = client;
    }

    @Override
    public void onConnected () {

    }

    @Override
    public void onDisconnected (int error) {
        // Any other disconnect code leaves the session as it is.
        if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            client.logout(true, new LogoutCallback(this));
        }
    }
}
