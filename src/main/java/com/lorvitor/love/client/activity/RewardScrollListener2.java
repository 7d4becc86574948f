package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

/**
 * Loads the next page of rewards once scrolling comes to rest with the last row in view.
 */
class RewardScrollListener2 implements AbsListView.OnScrollListener {
    final RewardActivity activity;

    RewardScrollListener2(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.loadMoreRewards();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
