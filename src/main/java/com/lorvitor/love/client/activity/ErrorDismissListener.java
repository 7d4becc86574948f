/*
 * Closes the error dialog that GoldDrawCallback opened when the draw pre-check failed.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class ErrorDismissListener implements View.OnClickListener {

	final GoldDrawCallback parent;

	ErrorDismissListener(GoldDrawCallback callback) {
		parent = callback;
	}

	@Override
	public void onClick(View arg0) {
		parent.fragment.rewardDialog.dismiss();
	}

}
