/*
 * Handles one page of game card records for the record screen. It appends the records to the
 * adapter, shows or hides the alert text, and turns off pull-to-refresh when the server reports no
 * more pages. An error while the list is empty shows the empty stub in place of the list.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvitor.love.rest.ApiCallback;

import java.util.ArrayList;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GameCardRecordCallback extends ApiCallback<Map> {
    final ScoreRecordActivity activity;

    GameCardRecordCallback(ScoreRecordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        activity.records = (ArrayList<Map>) data.get("gameCardRecord");
        // This check runs before addItems, so the alert appears only when this page is empty and
        // no earlier page added rows.
        if (activity.records.size() == 0 && activity.recordAdapter.getCount() == 0) {
            activity.alertText.setVisibility(View.VISIBLE);
        } else {
            activity.alertText.setVisibility(View.GONE);
        }
        boolean has = (boolean) data.get("hasMore");
        activity.recordAdapter.addItems(activity.records);
        activity.recordList.onRefreshComplete();
        activity.recordList.setVisibility(View.VISIBLE);
        activity.emptyViewStub.setVisibility(View.GONE);
        if (!has) {
            activity.recordList.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    protected void handleError(RetrofitError error) {
        if (activity.recordAdapter.getCount() == 0) {
            activity.emptyViewStub.setVisibility(View.VISIBLE);
            activity.recordList.setVisibility(View.GONE);
        } else {
            super.handleError(error);
        }
        // Runs after both error branches so the refresh indicator stops in either case.
        activity.recordList.onRefreshComplete();
    }
}
