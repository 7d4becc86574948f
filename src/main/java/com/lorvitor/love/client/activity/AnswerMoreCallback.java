/*
 * Appends the next page of answers to EncounterAnswerFragment's adapter and stops the
 * pull-to-refresh animation, on success and on failure alike. When the server reports no further
 * pages, the list is left pulling only from the start, so a pull from the bottom can no longer
 * trigger loadMore.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class AnswerMoreCallback extends ApiCallback<Map> {
	final EncounterAnswerFragment fragment;

    AnswerMoreCallback(EncounterAnswerFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        // Unboxing the value means a response without a "hasMore" key throws a
        // NullPointerException here.
        this.fragment.hasMore = ((Boolean) result.get("hasMore")).booleanValue();
        this.fragment.societyList = (List<Map>) result.get("societyList");
        // addItems appends to the rows already shown; AnswerRefreshCallback uses setItems to
        // replace them instead.
        this.fragment.adapter.addItems(this.fragment.societyList);
        this.fragment.listView.onRefreshComplete();
        if (!this.fragment.hasMore) {
            // The second setMode call wins, so the final mode is PULL_FROM_START.
            this.fragment.listView.setMode(Mode.DISABLED);
            this.fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void failure(RetrofitError error) {
    	this.fragment.listView.onRefreshComplete();
    }
}
