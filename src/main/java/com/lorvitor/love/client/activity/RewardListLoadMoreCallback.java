/*
 * Receives a further page of the reward list. On success it appends the page, records hasMore and
 * ends the pull indicator. On failure it ends the indicator and either shows the empty view or
 * falls back to ApiCallback's error handling.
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

class RewardListLoadMoreCallback extends ApiCallback<Map> {
    final RewardThemeDetailsActivity activity;

    RewardListLoadMoreCallback(RewardThemeDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error) {
        this.activity.listView.onRefreshComplete();
        // With no rows at all, the empty view is shown in place of the base error handling.
        if (this.activity.adapter.getCount() == 0) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        super.failure(error);
    }

    @Override
    protected void onSuccess(Map result, Response response) {
        this.activity.emptyView.setVisibility(View.GONE);
        // hasMore must be present in the result, or unboxing throws.
        this.activity.hasMore = ((Boolean) result.get("hasMore")).booleanValue();
        this.activity.list = ((List) result.get("list"));
        // addItems appends to the rows already shown, unlike the refresh callback's setItems.
        this.activity.adapter.addItems(this.activity.list);
        this.activity.listView.onRefreshComplete();
        if (!this.activity.hasMore) {
            // With no further pages, the mode passes through DISABLED and ends at PULL_FROM_START,
            // so pulling from the end no longer loads more.
            this.activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            this.activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
