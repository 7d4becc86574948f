package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

/**
 * Loads the next page of the profile's answers when the list stops at its last row and the last
 * reply said more exist. The flag is cleared first so one stop sends one request.
 */
class HomePageScrollListener implements AbsListView.OnScrollListener {
    final PersonalHomePageActivity activity;

    HomePageScrollListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && activity.spareFlag
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.spareFlag = false;
            activity.loadFeed();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
