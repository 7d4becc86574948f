package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull at the end of the list loads the next page.
 */
class DetailedRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final DetailedActivity activity;

    DetailedRefreshListener(DetailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData();
    }
}
