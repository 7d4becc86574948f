/*
 * Connection listener that only logs: a disconnect writes its error code at debug level, and a
 * successful connect does nothing.
 */
package com.lorvitor.love.client;

import android.util.Log;

import com.hyphenate.EMConnectionListener;

class ConnectionLogListener implements EMConnectionListener {
    final LoveApplication application;

    ConnectionLogListener (LoveApplication application) {
        this.application = application;
    }

    @Override
    public void onConnected () {

    }

    @Override
    public void onDisconnected (int error) {
        Log.d("TAG", error + "");
    }
}
