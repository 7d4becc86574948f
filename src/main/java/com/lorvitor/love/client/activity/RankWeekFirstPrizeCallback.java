/*
 * Handles a successful prize claim on the weekly rank screen: it shows the reward dialog with kind
 * "getPrize" and an amount taken from index 1 of topUserIds, the value shown as the second score,
 * then greys out and disables the second award button.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RankWeekFirstPrizeCallback extends ApiCallback<Map> {

    final RankWeekGetAwardActivity activity;

    RankWeekFirstPrizeCallback(RankWeekGetAwardActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        // topUserIds is filled by RankWeekLoadCallback, so this succeeds only after the rank data
        // has loaded.
        activity.showRewardDialog(((Double) activity.topUserIds.get(1)).intValue(), "getPrize", "");
        activity.secondAwardButton.setText("");
        activity.secondAwardButton.setEnabled(false);
        activity.secondAwardButton.setBackgroundResource(R.drawable.rank_week_getaward_bg_gray);
    }

    /**
     * The empty override replaces ApiCallback's failure handling, so a failed claim changes
     * nothing on screen.
     */
    @Override
    public void failure(RetrofitError error) {
    }
}
