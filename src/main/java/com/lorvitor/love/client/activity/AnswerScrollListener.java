/*
 * Calls EncounterAnswerFragment.loadMore when scrolling comes to rest with the last row on screen,
 * so paging happens without a pull gesture.
 */
package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

class AnswerScrollListener implements AbsListView.OnScrollListener {

    final EncounterAnswerFragment fragment;

    AnswerScrollListener(EncounterAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount here is the wrapped ListView's count, which includes the header row added in
        // initViews.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            this.fragment.loadMore();
        }
    }

    /**
     * Only the change to idle matters, so per-frame scroll events are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
