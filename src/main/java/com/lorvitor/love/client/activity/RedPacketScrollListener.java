/*
 * Loads the next page of packets once the list stops scrolling (state 0, idle) with its last row
 * visible. This is the same call the pull-from-end refresh makes.
 */
package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

class RedPacketScrollListener implements AbsListView.OnScrollListener {

  final RedPacketActivity activity;

  RedPacketScrollListener(RedPacketActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1)
      activity.loadMorePackets();
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

}
