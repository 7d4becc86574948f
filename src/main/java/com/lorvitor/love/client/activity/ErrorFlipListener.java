/*
 * Drives the chosen card's first flip once the pre-check has passed. When the flip starts it
 * resets the action bar, locks all cards and sends the draw request; when it ends it shows the won
 * prize's icon on that card and starts shuffleBackAnim.
 */
package com.lorvitor.love.client.activity;

import android.view.animation.Animation;

class ErrorFlipListener implements Animation.AnimationListener {

	final GoldDrawCallback parent;

	ErrorFlipListener(GoldDrawCallback callback) {
		parent = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		parent.fragment.scoreActivity.initActionBar();

		parent.fragment.disableButtons();
		parent.fragment.drawPrize(parent.position);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Relies on PrizeDrawCallback having set resultIconUrl and shuffleBackAnim before this
		// flip ends.
		parent.fragment.prizeImages[parent.position].setImageURI(parent.fragment.resultIconUrl);

		parent.fragment.prizeImages[parent.position].startAnimation(parent.fragment.shuffleBackAnim);

	}
}
