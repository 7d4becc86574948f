/*
 * Applies one page of question answers to the card list. Offset 0 replaces the adapter's items and
 * any other offset appends them, and the pull-to-refresh spinner is stopped either way.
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

class CardListLoadCallback extends ApiCallback<Map> {

    final PersonalCardListActivity activity;

    CardListLoadCallback(PersonalCardListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        activity.answers = (List<Map>) result.get("questionAnswers");
        activity.emptyView.setVisibility(View.GONE);
        activity.hasMore = (Boolean) result.get("hasMore");
        // A null or empty page leaves the adapter's items as they were.
        if (activity.answers != null && activity.answers.size() > 0) {
            if (activity.offset == 0) {
                activity.adapter.setItems(activity.answers);
            } else {
                activity.adapter.addItems(activity.answers);
            }
        }
        activity.listView.onRefreshComplete();
        // no further pages: only pulling from the start stays enabled
        if (!activity.hasMore) {
            activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.listView.onRefreshComplete();
        if (activity.adapter.getCount() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            super.failure(error);
        }
    }
}
