/*
 * Loads the next reward page when scrolling stops with the last row on screen; onScroll is left
 * empty.
 */
package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

class RewardScrollListener implements AbsListView.OnScrollListener {
    final PersonalRewardListActivity activity;

    RewardScrollListener(final PersonalRewardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 21 rows, getCount() - 1 is 20, so only a stop that shows row 20 calls loadMore; a
        // scroll that ends earlier does nothing.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
