/*
 * Listens on the last of the six move animations started in spreadCards. At the end it re-enables
 * the cards, which have been locked since the first tap. It then sets each card to the tier's
 * finished card-back image, or clears the image when isFlipBack is true.
 */
package com.lorvitor.love.client.activity;

import android.view.animation.Animation;

import com.lorvitor.love.R;

class FlipOutListener implements Animation.AnimationListener {

	final ScorePrizeFragment panel;

	FlipOutListener(ScorePrizeFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Cleared as the move starts, so the end step picks the tier image unless isFlipBack is
		// set true before the move ends.
		panel.isFlipBack = false;

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// enable buttons
		panel.enableButtons();

		switch (panel.getArguments().getInt("num")) {

		case 0: {
			for (int i = 0; i < panel.prizeImages.length; i++) {
				if (!panel.isFlipBack) {
					panel.prizeImages[i].setImageResource(R.drawable.gold_back_onethousand_ok);
				} else {
					// Resource id 0 clears the card's image.
					panel.prizeImages[i].setImageResource(0);
				}
			}

			break;
		}
		case 1: {
			for (int i = 0; i < panel.prizeImages.length; i++) {
				if (!panel.isFlipBack) {
					panel.prizeImages[i].setImageResource(R.drawable.gold_back_tenthousand_ok);
				} else {
					panel.prizeImages[i].setImageResource(0);
				}
			}

			break;
		}
		}
	}

}
