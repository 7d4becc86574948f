package com.lorvitor.love.client.activity;

import java.util.TimerTask;

/**
 * Registration's countdown: each tick runs CountdownTask2 on the UI thread.
 */
class CountdownTask3 extends TimerTask {

    final SendCodeCallback3 parent;

    CountdownTask3(SendCodeCallback3 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new CountdownTask2(this));
    }
}
