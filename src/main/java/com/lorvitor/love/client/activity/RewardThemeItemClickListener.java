/*
 * Handles a tap on a reward row. It stores the row's index in the static selectedPosition and asks
 * rewardApi for that reward's status, and RewardDetailCallback2 decides what follows.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class RewardThemeItemClickListener implements AdapterView.OnItemClickListener {
    final RewardThemeDetailsActivity activity;

    RewardThemeItemClickListener(RewardThemeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header row, so item positions are shifted by one
        Map reward = (Map) this.activity.adapter.getItem(position - 1);
        RewardThemeDetailsActivity.selectedPosition = position - 1;
        // The id arrives in the map as a Double and is truncated to long, so 42.0 becomes 42.
        long rewardId = (long) ((Double) reward.get("reward")).doubleValue();
        this.activity.rewardApi.getRewardStatus(rewardId, new RewardDetailCallback2(this, this.activity, true, rewardId));
    }
}
