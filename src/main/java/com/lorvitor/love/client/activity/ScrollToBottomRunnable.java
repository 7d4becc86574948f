/*
 * Scrolls the recent-contacts activity's scrollView all the way to its right edge when run.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

/**
 * 滚动到最右侧
 */
class ScrollToBottomRunnable implements Runnable {
    final RewardRecentContactsActivity activity;

    ScrollToBottomRunnable(RewardRecentContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
