/*
 * Receives one page of rewards for PersonalRewardListActivity, feeds it to the adapter and records
 * in hasMore whether more pages exist. On failure it shows the empty view when nothing is listed
 * yet.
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

/**
 * Appends one page of rewards. listView.onRefreshComplete() is called on both success and failure.
 */
class RewardListCallback extends ApiCallback<Map> {
    final PersonalRewardListActivity activity;

    RewardListCallback(final PersonalRewardListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map map, Response response) {
        // Any success hides the empty view, even a page with no items.
        activity.emptyView.setVisibility(View.GONE);

        // hasMore is unboxed, so the response must carry it; rewardList holds only this page.
        activity.hasMore = (Boolean) map.get("hasMore");
        activity.rewardList = (List<Map<String, Object>>) map.get("list");
        activity.adapter.appendItems(activity.rewardList, false);
        activity.listView.onRefreshComplete();
        // With no more pages, the list is left in pull-from-start mode only, so only a pull from
        // the top still fires onRefresh.
        if (!activity.hasMore) {
            activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.listView.onRefreshComplete();
        // With an empty adapter, the empty view takes the place of ApiCallback's own failure
        // handling; otherwise that handling runs and the listed items stay.
        if (activity.adapter.getCount() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            super.failure(error);
        }
    }
}
