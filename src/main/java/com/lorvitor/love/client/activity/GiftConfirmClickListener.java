/*
 * Applies the gift choice when the purchase dialog is confirmed. It shows the pending gift's icon
 * and count, writes giftId and amount into rewardParams, the map later sent by saveReward, and
 * closes the gift dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

/**
 * 确认购买礼物监听
 *
 */
class GiftConfirmClickListener implements View.OnClickListener {

    final RewardCreateActivity createActivity;

    GiftConfirmClickListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void onClick(View v) {
        createActivity.giftIconView.setImageURI(createActivity.giftIconUrl);
        // The trimmed count text is parsed as an integer, so "11" shows as "x11".
        createActivity.giftValueText.setText("x" + Integer.valueOf(createActivity.giftCountText.getText().toString().trim()));
        createActivity.rewardParams.put("giftId", createActivity.pendingId);
        createActivity.rewardParams.put("amount", Integer.valueOf(createActivity.giftCountText.getText().toString().trim()));
        createActivity.giftDialog.dismiss();
    }

}
