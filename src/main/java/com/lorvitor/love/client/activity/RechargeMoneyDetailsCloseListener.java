/*
 * Click listener that closes RechangeMoneyDetailsActivity by calling finish when its view is
 * tapped.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class RechargeMoneyDetailsCloseListener implements View.OnClickListener {

    final RechangeMoneyDetailsActivity activity;

    RechargeMoneyDetailsCloseListener(RechangeMoneyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
