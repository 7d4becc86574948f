package com.lorvitor.love.client.activity;

import com.lorvitor.love.client.adapter.RewardListAdapter;

import java.util.Map;

/**
 * Reward list listener of the reward screen; the adapter opens the detail itself, so nothing is
 * left to do here.
 */
class RewardListCallback2 implements RewardListAdapter.OnRewardActionListener {
    final RewardActivity activity;

    RewardListCallback2(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardClick(Map item) {
    }
}
