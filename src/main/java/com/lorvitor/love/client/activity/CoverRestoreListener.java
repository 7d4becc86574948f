/*
 * Runs when the non-chosen cards finish flipping back in ScorePrizeFragment.revealOthers. It shows
 * the cover over every card except the chosen one, then schedules the reward dialog through the
 * fragment's handler after three seconds.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.view.animation.Animation;

class CoverRestoreListener implements Animation.AnimationListener {

	final ScorePrizeFragment fragment;
	final int position;

	CoverRestoreListener(ScorePrizeFragment panel, int i) {
		this.fragment = panel;
		this.position = i;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		for (int i = 0; i < fragment.prizeCovers.length; i++) {
			if (i != position) {
				fragment.prizeCovers[i].setVisibility(View.VISIBLE);
			}
		}

		// Message 0 is the only one RewardHandler acts on; onPause removes it and onResume
		// re-sends it while resultData is not empty.
		fragment.rewardHandler.sendEmptyMessageDelayed(0, 3 * 1000);

	}

}
