/*
 * Handles the first-page packet list reply. It shows the jackpot total, replaces the adapter's
 * items, ends the pull-to-refresh and sets the allowed pull directions from hasMore. On failure it
 * shows the error view only when the list is empty; otherwise the base callback handles the error.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RedPacketListCallback extends ApiCallback<Map> {

  final RedPacketActivity activity;

  RedPacketListCallback(RedPacketActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  protected void onResponse(Map map, Response response) {
    int gold = ((Double) map.get("redEnvelopeJackPotGold")).intValue();
    activity.jackpotCountText.setText(Html.fromHtml("奖池已累计 <big><big><big>"
        + gold + "</big></big></big> 钻石"));
    activity.packets = (List) map.get("redEnvelopeList");
    activity.redPacketAdapter.setItems(activity.packets);
    activity.redPacketList.onRefreshComplete();
    // Both directions are enabled first and then narrowed to pull-from-start when hasMore is
    // false, so each refresh turns load-more back on.
    activity.redPacketList.setMode(PullToRefreshBase.Mode.BOTH);
    if(((Double) map.get("redEnvelopeWattingCount")).intValue() == 0)
      activity.sendExplainIcon.setVisibility(View.VISIBLE);
    else
      activity.sendExplainIcon.setVisibility(View.GONE);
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
