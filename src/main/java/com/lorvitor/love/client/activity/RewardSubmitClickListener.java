/*
 * Submits the reward from the confirm dialog. If the trimmed text is non-empty it calls saveReward
 * with rewardParams and a RewardSubmitCallback that shows a progress dialog; otherwise it shows a
 * toast. Either way the dialog closes.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.util.CommonUtils;

/**
 * 确定发送悬赏
 *
 */
class RewardSubmitClickListener implements View.OnClickListener {

    final RewardCreateActivity createActivity;

    RewardSubmitClickListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (createActivity.contentEdit.getText().toString().trim().length() != 0) {
            createActivity.rewardApi.saveReward(createActivity.rewardParams, new RewardSubmitCallback(RewardSubmitClickListener.this, createActivity, true));
        } else {
            CommonUtils.showToast(createActivity.getResources().getString(R.string.reward_text_null));
        }
        createActivity.confirmDialog.dismiss();
    }

}
