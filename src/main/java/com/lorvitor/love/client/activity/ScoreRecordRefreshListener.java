/*
 * Each pull-to-refresh gesture on the record list calls loadRecords on the score record screen;
 * the pulled view passed in is ignored.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ScoreRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ScoreRecordActivity activity;

    ScoreRecordRefreshListener(ScoreRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadRecords();
    }
}
