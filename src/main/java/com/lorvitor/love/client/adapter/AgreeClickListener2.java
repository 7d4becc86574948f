/*
 * Opens the list of people who agreed with a reward. It sends the reward id, host id and reward
 * text that the adapter stored on its last header-row bind, and reads them at tap time.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.RewardAgreePersonActivity;

class AgreeClickListener2 implements View.OnClickListener {
    final RewardDetailAdapter adapter;

    AgreeClickListener2(RewardDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, RewardAgreePersonActivity.class);
        intent.putExtra("rewardId", adapter.rewardId);
        intent.putExtra("hostId", adapter.hostId);
        intent.putExtra("rewardText", adapter.rewardText);
        adapter.context.startActivity(intent);
    }
}
