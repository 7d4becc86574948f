/*
 * Handles a successful prize claim on the third-place slot: it shows the reward dialog with kind
 * "getPrize" and an amount taken from index 2 of topUserIds, the third score, then greys out and
 * disables the third award button.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RankWeekThirdPrizeCallback extends ApiCallback<Map> {

    final RankWeekGetAwardActivity activity;

    RankWeekThirdPrizeCallback(RankWeekGetAwardActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        // topUserIds comes from RankWeekLoadCallback and must hold at least three values for
        // get(2) to succeed.
        activity.showRewardDialog(((Double) activity.topUserIds.get(2)).intValue(), "getPrize", "");
        activity.thirdAwardButton.setText("");
        activity.thirdAwardButton.setEnabled(false);
        activity.thirdAwardButton.setBackgroundResource(R.drawable.rank_week_getaward_bg_gray);
    }

    /**
     * The empty override replaces ApiCallback's failure handling, so a failed claim changes
     * nothing on screen.
     */
    @Override
    public void failure(RetrofitError error) {
    }
}
