/*
 * Closes the gift dialog that RewardHandler opened to show the won prize; the handler's giftDialog
 * field holds that dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class RewardDismissListener implements View.OnClickListener {

	final ScorePrizeFragment.RewardHandler handler;

	RewardDismissListener(ScorePrizeFragment.RewardHandler rewardHandler) {
		handler = rewardHandler;
	}

	@Override
	public void onClick(View arg0) {
		handler.giftDialog.dismiss();
	}

}
