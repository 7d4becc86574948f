package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling up at the end of the reward list loads the next page.
 */
class RewardRefreshListener2 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final RewardActivity activity;

    RewardRefreshListener2(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMoreRewards();
    }
}
