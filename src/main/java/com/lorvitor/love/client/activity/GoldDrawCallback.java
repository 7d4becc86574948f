/*
 * Handles the current-user reply requested by ScorePrizeFragment.requestDraw for one card
 * position. The returned User is not read here; the decision rests on errorTitle, which
 * requestDraw set before the call. With no error the chosen card flips and ErrorFlipListener sends
 * the actual draw. Otherwise an error dialog shows the stored title and message, and
 * ErrorDismissListener closes it.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GoldDrawCallback extends ApiCallback<User> {

	final ScorePrizeFragment fragment;
	final int position;

	GoldDrawCallback(ScorePrizeFragment panel, Context context, boolean isCancel, int i) {
		super(context, isCancel);
		this.fragment = panel;
		this.position = i;
	}

	@Override
	protected void onResponse(User arg0, Response response) {

		// Null means both the draw-count check and the gold check passed.
		if (fragment.errorTitle == null) {

			Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.score_fronttoback);
			anim.setAnimationListener(new ErrorFlipListener(this));
			fragment.prizeImages[position].startAnimation(anim);

		} else {

			// Kept on the fragment so ErrorDismissListener can dismiss it.
			fragment.rewardDialog = new com.alertdialogpro.AlertDialogPro.Builder(fragment.scoreActivity,  R.style.theme_alertdialogpro_transparent)
					.setView(R.layout.score_errmsg_dialog).show();

			TextView errTitle = (TextView) fragment.rewardDialog.findViewById(R.id.score_title_err_dialog);
			TextView errMsg = (TextView) fragment.rewardDialog.findViewById(R.id.score_msg_err_dialog);
			Button confirmButton = (Button) fragment.rewardDialog.findViewById(R.id.score_err_button);

			errTitle.setText(fragment.errorTitle);
			errMsg.setText(fragment.errorMessage);
			confirmButton.setOnClickListener(new ErrorDismissListener(this));

		}

	}

	@Override
	protected void handleError(RetrofitError retrofitError) {

		// Failures get only the base ApiCallback handling; no card animation starts.
		super.handleError(retrofitError);

	}

}
