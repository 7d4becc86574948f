/*
 * Loads the next page of cards whenever scrolling comes to rest with the last row visible, using
 * the current item count as the offset.
 */
package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

class CardListScrollListener implements AbsListView.OnScrollListener {

    final PersonalCardListActivity activity;

    CardListScrollListener(PersonalCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.offset = activity.adapter.getCount();
            activity.loadPage();
        }
    }

    /**
     * Left empty; only the idle state matters for paging.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
