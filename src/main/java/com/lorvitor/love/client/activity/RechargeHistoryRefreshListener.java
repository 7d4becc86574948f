/*
 * Pull-to-refresh listener for the recharge history list that responds to each pull by calling
 * initActionBar on RechargeHistoryActivity.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RechargeHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final RechargeHistoryActivity activity;

    RechargeHistoryRefreshListener(RechargeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.initActionBar();
    }
}
