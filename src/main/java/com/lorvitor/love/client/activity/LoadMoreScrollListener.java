/*
 * Requests the next page of RewardThemeDetailsActivity's list when scrolling comes to rest with
 * the last row visible.
 */
package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final RewardThemeDetailsActivity activity;

    LoadMoreScrollListener(RewardThemeDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so loading depends only on scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scrolling stopped on the last item
        if ((scrollState == SCROLL_STATE_IDLE) && (view.getLastVisiblePosition() == -1 + view.getCount()))
            this.activity.loadMore();
    }
}
