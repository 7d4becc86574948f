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
 * Handles the first page of the reward list: it replaces the shown rewards and keeps pulling up
 * enabled only while the server reports more.
 */
class RewardLoadCallback extends ApiCallback<Map> {
    final RewardActivity activity;

    RewardLoadCallback(RewardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        activity.emptyViewStub.setVisibility(View.GONE);
        activity.rewards = (List) map.get("list");
        activity.adapter.setItems(activity.rewards);
        activity.rewardList.onRefreshComplete();
        activity.rewardList.setMode((Boolean) map.get("hasMore")
                ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void failure(RetrofitError error) {
        activity.rewardList.onRefreshComplete();
        // With nothing shown, the empty view with its retry button replaces the error message.
        if (activity.adapter.getCount() == 0) {
            activity.emptyViewStub.setVisibility(View.VISIBLE);
        } else {
            super.failure(error);
        }
    }
}
