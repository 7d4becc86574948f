package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.ArrayList;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fills the prize tab of ScoreHistoryActivity from the "prizeTracking" list and the "hasMore"
 * flag.
 */
class PrizeListCallback extends ApiCallback<Map> {
    final ScoreHistoryActivity activity;

    PrizeListCallback(ScoreHistoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map data, Response response) {
        activity.prizeList = (ArrayList<Map>) data.get("prizeTracking");
        boolean has = (boolean) data.get("hasMore");
        // An empty list hides both list views and shows the empty-state text with its own string.
        if (activity.prizeList.size() == 0) {
            activity.emptyText.setVisibility(View.VISIBLE);
            activity.prizeListView.setVisibility(View.GONE);
            activity.scoreListView.setVisibility(View.GONE);
            activity.emptyText.setText(context.getResources().getString(R.string.score_lost_nothing));
        } else {
            activity.emptyText.setVisibility(View.GONE);
            activity.prizeAdapter.setData(activity.prizeList);
            activity.prizeListView.onRefreshComplete();
            // With no more pages, pull-to-refresh is disabled on the prize list.
            if (!has) {
                activity.prizeListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    @Override
    protected void handleError(RetrofitError error) {
        // Stops the refresh indicator before deciding how to show the error.
        activity.prizeListView.onRefreshComplete();
        // The full error view appears only when the adapter holds no rows; otherwise the base
        // handling runs and existing rows stay.
        if (activity.prizeAdapter.getCount() == 0) {
            activity.errorView.setVisibility(View.VISIBLE);
        } else {
            super.handleError(error);
        }
    }
}
