package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

/**
 * Loads the next page once scrolling comes to rest with the last row visible. This is a second
 * trigger alongside the pull-up gesture.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final RewardThemeDetailsActivity activity;

    LoadMoreScrollListener(RewardThemeDetailsActivity paramRewardThemeDetailsActivity) {
        this.activity = paramRewardThemeDetailsActivity;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        // Scrolling stopped on the last item
        if ((paramInt == 0) && (paramAbsListView.getLastVisiblePosition() == -1 + paramAbsListView.getCount()))
            this.activity.loadMore();
    }
}
