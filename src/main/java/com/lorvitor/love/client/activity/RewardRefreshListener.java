/*
 * Routes every pull-to-refresh gesture on the reward list to loadMore, the same method the scroll
 * listener calls, so pulling and scrolling fetch pages the same way.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RewardRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final PersonalRewardListActivity activity;

    RewardRefreshListener(final PersonalRewardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMore();
    }
}
