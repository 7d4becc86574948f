/*
 * Reward action listener for PersonalRewardListActivity whose onRewardClick does nothing, so
 * clicks reported through it have no effect.
 */
package com.lorvitor.love.client.activity;

import com.lorvitor.love.client.adapter.RewardListAdapter;

import java.util.Map;

class RewardEmptyCallback implements RewardListAdapter.OnRewardActionListener {
    final PersonalRewardListActivity activity;

    RewardEmptyCallback(final PersonalRewardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardClick(Map item) {

    }
}
