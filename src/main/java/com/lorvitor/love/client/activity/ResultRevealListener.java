package com.lorvitor.love.client.activity;

import android.net.Uri;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * After the other cards flip, gives each an icon from the shuffled list, matching coverViews and
 * shuffledIconUrls by index. It then asks the fragment to flip those cards back into view with
 * revealOthers.
 */
class ResultRevealListener implements Animation.AnimationListener {

	final ResultFlipListener parent;

	ResultRevealListener(ResultFlipListener callback) {
		this.parent = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The loop follows shuffledIconUrls' size, so coverViews must hold at least that many
		// entries.
		for (int i = 0; i < parent.callback.fragment.shuffledIconUrls.size(); i++) {
			((ImageView) parent.callback.fragment.coverViews.get(i)).setImageURI(Uri.parse(parent.callback.fragment.shuffledIconUrls
					.get(i).toString()));
		}

		parent.callback.fragment.revealOthers(parent.callback.position);
	}

}
