/*
 * Loads more send records when the firstAdapter list stops scrolling with its last row visible,
 * using the adapter's current count as the offset.
 */
package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

class RedPacketRecordLoadMoreListener implements AbsListView.OnScrollListener {

  final RedPacketRecordActivity activity;

  RedPacketRecordLoadMoreListener(RedPacketRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Scroll state 0 is idle, so loading starts only when scrolling has stopped, not during a
    // fling.
    if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
      activity.loadSendRecords(activity.firstAdapter.getCount());
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {

  }

}
