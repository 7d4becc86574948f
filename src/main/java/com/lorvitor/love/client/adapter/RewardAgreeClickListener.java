/*
 * When the like button of a reward row is tapped, sends a like request for that row's reward id.
 * RewardAgreeCallback then updates the holder and position captured here.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import java.util.Map;

/**
 * 点赞
 */
class RewardAgreeClickListener implements View.OnClickListener {
    final RewardListAdapter owner;
    final int position;
    final RewardListAdapter.RewardViewHolder holder;

    RewardAgreeClickListener(RewardListAdapter owner, int position, RewardListAdapter.RewardViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        owner.api.clickAgreeReward(((Double) ((Map) owner.items.get(position)).get("reward")).longValue(), new RewardAgreeCallback(this, owner.context));
    }

}
