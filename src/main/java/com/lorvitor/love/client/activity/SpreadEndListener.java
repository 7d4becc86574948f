/*
 * Links the flip-back on all six cards to the card movement: when that animation ends it calls
 * spreadCards, which also marks the cards revealed.
 */
package com.lorvitor.love.client.activity;

import android.view.animation.Animation;

class SpreadEndListener implements Animation.AnimationListener {

	final ScorePrizeFragment panel;

	SpreadEndListener(ScorePrizeFragment panel) {
		this.panel = panel;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.spreadCards();
	}

}
