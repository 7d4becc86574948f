/*
 * Appends the next page of questions when scrolling comes to rest at the last row, unless a
 * request is already in flight.
 */
package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

class QuestionScrollListener implements AbsListView.OnScrollListener {

    final QuestionListFragment fragment;

    QuestionScrollListener(QuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The loading check stops repeated idle stops at the end from sending duplicate requests;
        // a new one is allowed only after QuestionPageCallback clears the flag.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !this.fragment.loading
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            this.fragment.loadQuestions(this.fragment.adapter.getCount());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
