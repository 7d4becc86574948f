/*
 * Loads a page of prize tracking records into the lost-score tab of the score history screen. An
 * empty first page shows the shared empty text with the lost-score message. Otherwise rows are
 * appended, and paging stops once hasMore is false.
 */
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

class PrizeListCallback extends ApiCallback<Map> {
    final ScoreHistoryActivity activity;

    PrizeListCallback(ScoreHistoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        // Each response replaces lostScoreRecords with just this page; the adapter keeps the rows
        // gathered so far.
        activity.lostScoreRecords = (ArrayList<Map>) data.get("prizeTracking");
        boolean has = (boolean) data.get("hasMore");
        // An empty list with no rows already shown hides both list views and shows the empty-state text with its own string.
        if (activity.lostScoreRecords.size() == 0 && activity.lostScoreAdapter.getCount() == 0) {
            activity.lostScoreEmptyText.setVisibility(View.VISIBLE);
            activity.lostScoreList.setVisibility(View.GONE);
            activity.getScoreList.setVisibility(View.GONE);
            activity.lostScoreEmptyText.setText(context.getResources().getString(R.string.score_lost_nothing));
        } else {
            activity.lostScoreEmptyText.setVisibility(View.GONE);
            activity.lostScoreAdapter.addItems(activity.lostScoreRecords);
            activity.lostScoreList.onRefreshComplete();
            if (!has) {
                // Disabled mode turns off pulling on this list once the server has no more pages.
                activity.lostScoreList.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    @Override
    protected void handleError(RetrofitError error) {
        // The refresh indicator is stopped before either branch, so it ends even when the empty
        // stub takes the list's place.
        activity.lostScoreList.onRefreshComplete();
        if (activity.lostScoreAdapter.getCount() == 0) {
            activity.emptyViewStub.setVisibility(View.VISIBLE);
        } else {
            super.handleError(error);
        }
    }
}
