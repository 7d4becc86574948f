package com.lorvitor.love.client.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Opens the detail screen for a tapped reward, but only after the server confirms the reward's
 * status.
 */
class RewardThemeItemClickListener implements AdapterView.OnItemClickListener {
    final RewardThemeDetailsActivity activity;

    RewardThemeItemClickListener(RewardThemeDetailsActivity paramRewardThemeDetailsActivity) {
        this.activity = paramRewardThemeDetailsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The list has a header row, so item positions are shifted by one
        Map localMap = (Map) this.activity.adapter.getItem(paramInt - 1);
        // This static field is read again when the detail reply arrives.
        RewardThemeDetailsActivity.selectedPosition = paramInt - 1;
        // The parsed map holds numbers as Double, so the reward id is truncated to a long.
        long l = (long) ((Double) localMap.get("reward")).doubleValue();
        this.activity.rewardApi.getRewardStatus(l, new RewardDetailCallback2(this, this.activity, true, l));
    }
}
