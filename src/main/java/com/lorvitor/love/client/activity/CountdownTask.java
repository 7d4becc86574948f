/*
 * Timer task that hands each tick to the UI thread, because the countdown runnable touches views
 * owned by that thread.
 */
package com.lorvitor.love.client.activity;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final SendCodeCallback sendCodeCallback;

    CountdownTask(SendCodeCallback sendCodeCallback) {
        this.sendCodeCallback = sendCodeCallback;
    }

    @Override
    public void run() {
        sendCodeCallback.activity.runOnUiThread(new CountdownRunnable(this));
    }

}
