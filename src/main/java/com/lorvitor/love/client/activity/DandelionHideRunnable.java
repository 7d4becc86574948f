package com.lorvitor.love.client.activity;

import android.view.View;

/** The runnable to hide the voice background view and show it again after 800 ms. */
class DandelionHideRunnable implements Runnable {
    final DandelionActivity activity;

    DandelionHideRunnable(DandelionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.voiceBgLayout.setVisibility(View.GONE);
        // Each hide schedules its own show 800 ms later; removing this runnable does not cancel a
        // show already posted.
        activity.postHandler.postDelayed(new DandelionShowRunnable(this), 800L);
    }
}
