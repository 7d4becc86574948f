/*
 * Loads the next page of replies when scrolling stops with the last row visible and the activity
 * says more data exists.
 */
package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

/**
 * 打赏主页面滑动底部监听器
 */
class RewardDetailListScrollListener implements AbsListView.OnScrollListener {

    final RewardDetailActivity activity;

    RewardDetailListScrollListener(RewardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For a list of 21 rows, the last visible position must be 20; hasMore comes from the
        // latest page response.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && activity.hasMore) {
            activity.loadPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

}
