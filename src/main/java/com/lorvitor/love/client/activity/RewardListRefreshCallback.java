/*
 * Handles the first page after a refresh of the reward list. Success replaces all rows, re-enables
 * pulling from both ends and narrows to pull-from-start when hasMore is false. Failure ends the
 * indicator and shows the empty view when no rows exist.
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

class RewardListRefreshCallback extends ApiCallback<Map> {
    final RewardThemeDetailsActivity activity;

    RewardListRefreshCallback(RewardThemeDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error) {
        this.activity.listView.onRefreshComplete();
        // Only an empty list shows the empty view, and otherwise ApiCallback's own failure
        // handling runs.
        if (this.activity.adapter.getCount() == 0) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        super.failure(error);
    }

    @Override
    protected void onSuccess(Map result, Response response) {
        this.activity.list = ((List) result.get("list"));
        this.activity.hasMore = ((Boolean) result.get("hasMore")).booleanValue();
        // setItems replaces every row, so pages loaded earlier are discarded.
        this.activity.adapter.setItems(this.activity.list);
        this.activity.listView.onRefreshComplete();
        // BOTH is set on every success, so loading more works again after an earlier last page
        // left only PULL_FROM_START.
        this.activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
        if (!this.activity.hasMore) {
            this.activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            this.activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        this.activity.emptyView.setVisibility(View.GONE);
    }
}
