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
 * Appends one page of score records ("scoreList") to the list. With nothing at all the alert
 * text shows; without more pages pulling stops.
 */
class DetailedLoadCallback extends ApiCallback<Map> {
    final DetailedActivity activity;

    DetailedLoadCallback(DetailedActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        activity.listView.onRefreshComplete();
        activity.viewStub.setVisibility(View.GONE);
        activity.items.addAll((List<Map>) result.get("scoreList"));
        activity.adapter.setItems(activity.items);
        activity.alertText.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
        if (!(Boolean) result.get("hasMore")) {
            activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    protected void handleError(RetrofitError error) {
        activity.listView.onRefreshComplete();
        // With nothing shown the error view with its retry button replaces the list.
        if (activity.adapter.getCount() == 0) {
            activity.viewStub.setVisibility(View.VISIBLE);
        } else {
            super.handleError(error);
        }
    }
}
