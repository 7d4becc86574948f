package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class WeekAwardCallback extends ApiCallback<Map> {
    final RankWeekGetAwardActivity activity;

    WeekAwardCallback(final RankWeekGetAwardActivity activity, Context context, boolean progress) {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        // Uses the first prize value, so topUserIds must not be empty. The button is then locked as
        // claimed so the award cannot be requested again.
        activity.showRewardDialog(((Double) activity.topUserIds.get(0)).intValue(), "getPrize", "一");
        activity.firstAwardButton.setText("已领取");
        activity.firstAwardButton.setEnabled(false);
        activity.firstAwardButton.setBackgroundResource(R.drawable.rank_week_getaward_bg_gray);
    }
}
