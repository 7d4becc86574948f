/*
 * Sends a pull gesture on the answer list either to loadMore or to refreshData, depending on which
 * edge the user pulled from.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AnswerRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final EncounterAnswerFragment fragment;

    AnswerRefreshListener(EncounterAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A positive vertical scroll on the pull-to-refresh wrapper is read as a pull from the
        // bottom edge; zero or negative means the top.
        if (this.fragment.listView.getScrollY() > 0) {
            // 加载更多
            this.fragment.loadMore();
        } else {
            // 刷新数据
            this.fragment.refreshData();
        }
    }
}
