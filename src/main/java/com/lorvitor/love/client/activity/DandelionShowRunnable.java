package com.lorvitor.love.client.activity;

import android.view.View;

/** The runnable to show the voice background view again. */
class DandelionShowRunnable implements Runnable {
    final DandelionHideRunnable parent;

    DandelionShowRunnable(DandelionHideRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Reaches the activity through the hide runnable that scheduled it.
        parent.activity.voiceBgLayout.setVisibility(View.VISIBLE);
    }
}
