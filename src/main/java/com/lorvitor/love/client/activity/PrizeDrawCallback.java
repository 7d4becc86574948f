/*
 * Takes the server's draw result for the chosen card. It charges the activity's gold and flip
 * count, stores the result map in the shared static resultData, and sets the fragment's
 * resultIconUrl and resultId. It builds a shuffled list of the other prizes' icon URLs for the
 * remaining cards, then prepares shuffleBackAnim with ResultFlipListener, which ErrorFlipListener
 * starts when the chosen card's flip ends.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.animation.AnimationUtils;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Collections;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PrizeDrawCallback extends ApiCallback<Map> {

	final ScorePrizeFragment fragment;
	final int position;

	PrizeDrawCallback(ScorePrizeFragment panel, Context context, int i) {
		super(context);
		this.fragment = panel;
		this.position = i;
	}

	@Override
	protected void onResponse(Map arg0, Response response) {
		fragment.scoreActivity.deductGold(fragment.drawCost);
		fragment.scoreActivity.decrementFlips(fragment.drawCost);

		// Both lists are refilled for each draw; ResultFlipListener and ResultRevealListener pair
		// them by index.
		fragment.shuffledIconUrls.clear();
		fragment.coverViews.clear();

		ScorePrizeFragment.resultData = arg0;
		fragment.resultIconUrl = arg0.get("iconUrl").toString();
		// Numbers in the map must arrive as Double for these casts; 10000.0 becomes 10000.
		fragment.resultId = ((Double) arg0.get("id")).intValue();
		int price = ((Double) arg0.get("amount")).intValue();

		// Example: six prizes and a result id matching one of them leave five URLs, one for each
		// uncovered card.
		for (int i = 0; i < fragment.prizeList.size(); i++) {
			if (fragment.prizeIds.get(i) != fragment.resultId) {
				fragment.shuffledIconUrls.add(fragment.prizeList.get(i).get("iconUrl").toString());
			}
			Collections.shuffle(fragment.shuffledIconUrls);
		}

		fragment.shuffleBackAnim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.score_back);
		fragment.shuffleBackAnim.setAnimationListener(new ResultFlipListener(this));

	}

	@Override
	protected void handleError(RetrofitError retrofitError) {

		super.handleError(retrofitError);

	}

}
