/*
 * Runs when the chosen card's shuffle-back ends and starts a front-to-back flip on each other
 * card. Those cards go into coverViews in index order, skipping the chosen one: chosen 2 gives 0,
 * 1, 3, 4, 5. ResultRevealListener then pairs them with shuffledIconUrls.
 */
package com.lorvitor.love.client.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvitor.love.R;

class ResultFlipListener implements Animation.AnimationListener {

	final PrizeDrawCallback callback;

	ResultFlipListener(PrizeDrawCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Animation anim = AnimationUtils.loadAnimation(callback.fragment.getActivity(), R.anim.score_fronttoback);
		anim.setAnimationListener(new ResultRevealListener(this));

		for (int k = 0; k < callback.fragment.prizeImages.length; k++) {
			if (k != callback.position) {
				callback.fragment.prizeImages[k].startAnimation(anim);
				callback.fragment.coverViews.add(callback.fragment.prizeImages[k]);
			}
		}
	}

}
