/*
 * Handles a successful agree request on the third-place slot of the weekly rank screen: it shows
 * the reward dialog with amount 10 and kind "agree", then greys out and disables the third award
 * button.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RankWeekThirdAgreeCallback extends ApiCallback<Map> {

    final RankWeekGetAwardActivity activity;

    RankWeekThirdAgreeCallback(RankWeekGetAwardActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        activity.showRewardDialog(10, "agree", "");
        activity.thirdAwardButton.setText("");
        activity.thirdAwardButton.setEnabled(false);
        activity.thirdAwardButton.setBackgroundResource(R.drawable.rank_week_getaward_bg_gray);
    }

    /**
     * The empty override replaces ApiCallback's failure handling, so a failed request leaves the
     * third award button unchanged.
     */
    @Override
    public void failure(RetrofitError error) {
    }
}
