/*
 * Handles the first page of EncounterAnswerFragment's answer list. It replaces the adapter rows,
 * records whether more pages exist and resets the pull directions; on an error it stops the
 * refresh animation before the base class handles the error.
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

class AnswerRefreshCallback extends ApiCallback<Map> {

    final EncounterAnswerFragment fragment;

    AnswerRefreshCallback(EncounterAnswerFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onResponse(Map result, Response response) {
    	this.fragment.societyList = (List<Map>) result.get("societyList");
        // setItems replaces the rows, so a refresh drops every page loaded earlier through
        // loadMore.
        this.fragment.adapter.setItems(this.fragment.societyList);
        this.fragment.hasMore = ((Boolean) result.get("hasMore")).booleanValue();
        this.fragment.listView.onRefreshComplete();
        // BOTH turns bottom pulls back on after an earlier response may have limited the list to
        // PULL_FROM_START.
        this.fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
        if (!this.fragment.hasMore) {
            this.fragment.listView.setMode(Mode.DISABLED);
            this.fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        
    }

    @Override
    protected void handleError(RetrofitError error) {
    	this.fragment.listView.onRefreshComplete();
        // The animation is stopped first, and then ApiCallback's normal error handling still runs.
        super.handleError(error);
    }
}
