/*
 * Turns a tap on a reward row into a status request. It reads the reward id from the tapped
 * adapter item and asks rewardApi for that reward's status, and RewardDetailCallback then decides
 * whether the detail screen opens.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class RewardItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalRewardListActivity activity;

    RewardItemClickListener(final PersonalRewardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are one ahead of adapter positions
        long reward = ((Double) ((Map) activity.adapter.getItem(position - 1)).get("reward")).longValue();
        // A tap at list position 3 reads adapter item 2 and passes 2 on, with the progress flag
        // set.
        activity.rewardApi.getRewardStatus(reward,
                new RewardDetailCallback(this, activity, true, reward, position - 1));
    }
}
