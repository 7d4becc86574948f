/*
 * Loads a page of score records into the earned-score tab of the score history screen, in the same
 * way as the prize list. An empty first page shows the shared empty text with its own message.
 * Otherwise rows are appended, and pulling stops when hasMore is false.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ScoreListCallback extends ApiCallback<Map> {
    final ScoreHistoryActivity activity;

    ScoreListCallback(ScoreHistoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        // getScoreRecords holds only this page; the rows gathered so far live in getScoreAdapter.
        activity.getScoreRecords = (List<Map>) data.get("scoreList");
        boolean has = (boolean) data.get("hasMore");
        // An empty list with no rows shown yet hides both list views and shows the empty-state text instead.
        if (activity.getScoreRecords.size() == 0 && activity.getScoreAdapter.getCount() == 0) {
            activity.lostScoreEmptyText.setVisibility(View.VISIBLE);
            activity.getScoreList.setVisibility(View.GONE);
            activity.lostScoreList.setVisibility(View.GONE);
            activity.lostScoreEmptyText.setText(context.getResources().getString(R.string.score_get_nothing));
        } else {
            activity.lostScoreEmptyText.setVisibility(View.GONE);
            activity.getScoreAdapter.addItems(activity.getScoreRecords);
            activity.getScoreList.onRefreshComplete();
            if (!has) {
                activity.getScoreList.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    /**
     * Overrides failure itself rather than handleError, so ApiCallback.failure is not run here.
     * When rows are already shown, it falls back to the base handleError.
     */
    @Override
    public void failure(RetrofitError error) {
        activity.getScoreList.onRefreshComplete();
        if (activity.getScoreAdapter.getCount() == 0) {
            activity.emptyViewStub.setVisibility(View.VISIBLE);
        } else {
            super.handleError(error);
        }
    }
}
