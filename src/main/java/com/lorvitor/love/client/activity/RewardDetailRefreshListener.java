/*
 * Every pull-to-refresh gesture on the reply list calls activity.loadPage and does nothing else.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 评论下拉上滑刷新监听器
 */
class RewardDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final RewardDetailActivity activity;

    RewardDetailRefreshListener(RewardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> arg0) {
        activity.loadPage();
    }

}
