/*
 * Starts RewardDetailActivity with the activity's rewardId under the "rewardid" extra, using the
 * details screen as the Context. The key must match the string the reward screen reads.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the reward that the shown reply answers.
 */
class JoinRewardClickListener implements View.OnClickListener {
    final RewardReplyDetailsActivity activity;

    JoinRewardClickListener(RewardReplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RewardDetailActivity.class);
        intent.putExtra("rewardid", activity.rewardId);
        activity.startActivity(intent);
    }
}
