/*
 * Click listener that closes RechangeDetailsActivity by calling finish when its view is tapped.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class RechargeDetailsCloseListener implements View.OnClickListener {

    final RechangeDetailsActivity activity;

    RechargeDetailsCloseListener(RechangeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
