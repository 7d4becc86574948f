/*
 * Picks the request for a pull-to-refresh: a positive scroll offset on the list counts as pulling
 * from the end and loads more; otherwise the list is reloaded from the start.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RedPacketRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

  final RedPacketActivity activity;

  RedPacketRefreshListener(RedPacketActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    if (activity.redPacketList.getScrollY() > 0) {
      activity.loadMorePackets();
    }
    else {
      activity.loadPackets();
    }
  }
}
