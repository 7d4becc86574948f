/*
 * Decides whether a pull reloads the cards from the start or fetches the next page, then calls
 * loadPage.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CardListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final PersonalCardListActivity activity;

    CardListRefreshListener(PersonalCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A positive scrollY is taken as a pull from the end, so the offset becomes the number of
        // items already loaded.
        if (activity.listView.getScrollY() > 0) {
            activity.offset = activity.adapter.getCount();
        } else {
            activity.offset = 0;
        }
        activity.loadPage();
    }
}
