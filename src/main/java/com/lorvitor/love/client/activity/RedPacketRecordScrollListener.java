/*
 * Requests more get records when the list comes to rest (state 0, idle) with its last row visible,
 * offset by secondAdapter's count, e.g. 20 loaded rows ask from offset 20.
 */
package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

class RedPacketRecordScrollListener implements AbsListView.OnScrollListener {

  final RedPacketRecordActivity activity;

  RedPacketRecordScrollListener(RedPacketRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
      activity.loadGetRecords(activity.secondAdapter.getCount());
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }

}
