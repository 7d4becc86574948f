/*
 * Routes a pull-to-refresh gesture on RewardThemeDetailsActivity's list either to loading the next
 * page or to reloading from the start.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final RewardThemeDetailsActivity activity;

    ListRefreshListener(RewardThemeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A positive vertical scroll offset selects loadMore, and zero or negative falls through
        // to refresh.
        if (this.activity.listView.getScrollY() > 0) {
            this.activity.loadMore();
            return;
        }
        this.activity.refresh();
    }
}
