/*
 * Callback for a next-page request of the reward list; both success and failure end the pull
 * indicator.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles a next page of the reward list by appending it; after the last page pulling stops.
 */
class RewardRefreshCallback extends ApiCallback<Map> {
    final RewardActivity activity;

    RewardRefreshCallback(RewardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        activity.adapter.addItems((List) map.get("list"));
        activity.rewardList.onRefreshComplete();
        // When hasMore is true, the mode is left as it was, so pulling can fetch another page.
        if (!(Boolean) map.get("hasMore")) {
            activity.rewardList.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Ends the indicator before the parent callback reports the error.
        activity.rewardList.onRefreshComplete();
        super.failure(error);
    }
}
