/*
 * Receives one page of recharge orders for RechargeHistoryActivity. A page is appended to the
 * adapter, and the "hasMore" flag decides whether pull-to-refresh stays on. If the first page is
 * empty, the empty-history text replaces the list. On failure the error stub appears only when
 * nothing has been loaded yet; otherwise the base error handling runs and the loaded rows stay.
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

class RechargeHistoryCallback extends ApiCallback<Map> {

    final RechargeHistoryActivity activity;

    RechargeHistoryCallback(RechargeHistoryActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        activity.records = (List) map.get("orderList");
        // Holds hasMore; when it is false the pull mode is turned off below, so pulling can no
        // longer request another page.
        activity.loading = (Boolean) map.get("hasMore");
        // Any success hides the error stub a previous failure may have shown.
        activity.historyViewStub.setVisibility(View.GONE);
        // Only an empty page with nothing loaded before counts as no history; an empty later page
        // goes to the else branch and appends nothing.
        if (activity.records.size() == 0 && activity.adapter.getCount() == 0) {
            activity.goldHistoryText.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.goldHistoryText.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            activity.adapter.addItems(activity.records);
            // Stops the pull spinner after the new rows are added.
            activity.listView.onRefreshComplete();
            if (!activity.loading) {
                activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // The spinner is stopped in both failure branches.
        activity.listView.onRefreshComplete();
        if (activity.adapter.getCount() == 0) {
            activity.historyViewStub.setVisibility(View.VISIBLE);
            activity.goldHistoryText.setVisibility(View.GONE);
        } else {
            // With rows already on screen, the base handleError reports the error and the list
            // stays as it was.
            super.handleError(error);
        }
    }
}
