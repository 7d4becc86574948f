/*
 * Handles a pull gesture: a pull from the bottom appends from the adapter's current count, and a
 * pull from the top clears the end-of-list label and reloads from offset 0.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final QuestionListFragment fragment;

    QuestionRefreshListener(QuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A positive vertical scroll on the wrapper is read as a pull from the bottom edge.
        if (this.fragment.listView.getScrollY() > 0) {
            this.fragment.loadQuestions(this.fragment.adapter.getCount());
        } else {
            // The label is cleared first so the top refresh does not show the end-of-list text set
            // by QuestionPageCallback.
            this.fragment.listView.getLoadingLayoutProxy().setRefreshingLabel(null);
            this.fragment.loadQuestions(0);
        }
    }
}
