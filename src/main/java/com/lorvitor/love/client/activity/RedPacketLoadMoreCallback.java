/*
 * Handles a next-page reply: it appends the packets, ends the refresh, limits pulling to the start
 * when hasMore is false and hides the error view. On failure it shows the error view when the list
 * is empty and uses the base handling otherwise.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RedPacketLoadMoreCallback extends ApiCallback<Map>{

  final RedPacketActivity activity;

  RedPacketLoadMoreCallback(RedPacketActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  protected void onResponse(Map map, Response response) {
    List packets = (List) map.get("redEnvelopeList");
    // addItems keeps the rows already loaded, unlike setItems in the first-page callback.
    activity.redPacketAdapter.addItems(packets);
    activity.redPacketList.onRefreshComplete();
    if (!(Boolean) map.get("hasMore")) {
      activity.redPacketList.setMode(PullToRefreshBase.Mode.DISABLED);
      activity.redPacketList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    activity.errorView.setVisibility(View.GONE);
  }

  @Override
  public void failure(RetrofitError error) {
    if (activity.redPacketAdapter.getCount() == 0)
      activity.errorView.setVisibility(View.VISIBLE);
    else
      super.failure(error);
  }
}
