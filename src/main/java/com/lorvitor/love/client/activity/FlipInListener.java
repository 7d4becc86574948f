/*
 * Ends the first flip played on all six cards: it sets every card to the card-back image for the
 * fragment's tier and starts the flip-back, which chains into spreadCards.
 */
package com.lorvitor.love.client.activity;

import android.view.animation.Animation;

import com.lorvitor.love.R;

class FlipInListener implements Animation.AnimationListener {

	final ScorePrizeFragment panel;

	FlipInListener(ScorePrizeFragment panel) {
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
		// Tier comes from the num argument; any value other than 0 or 1 leaves the images
		// unchanged but still continues to playFlipBack.
		switch (panel.getArguments().getInt("num")) {

		case 0: {
			for (int i = 0; i < panel.prizeImages.length; i++) {
				panel.prizeImages[i].setImageResource(R.drawable.gold_back_onethousand);
			}

			break;
		}
		case 1: {
			for (int i = 0; i < panel.prizeImages.length; i++) {
				panel.prizeImages[i].setImageResource(R.drawable.gold_back_tenthousand);
			}

			break;
		}
		}
		panel.playFlipBack();

	}

}
