/*
 * Stores the issue number of the first entry in the weekly ranking reply on the find screen, where
 * the rank row passes it on to RankActivity.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import java.util.List;
import java.util.Map;

import com.lorvitor.love.rest.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RankIssueCallback extends ApiCallback<Map> {
    final FindFragment fragment;

    RankIssueCallback(FindFragment findFragment, Context context) {
        super(context);
        fragment = findFragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponse(Map t, Response response) {
        List<Map<String, Object>> list = (List) t.get("list");
        // An empty list throws here and leaves rankIssue at its previous value.
        fragment.rankIssue = ((Double) list.get(0).get("issue")).intValue();
    }

    @Override
    protected void handleError(RetrofitError error) {
        super.handleError(error);
    }
}
