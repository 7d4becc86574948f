/*
 * Keeps the recharge screen only to use it as the Context for starting RechargeHistoryActivity;
 * each click calls startActivity again.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

/**
 * The gold title opens the recharge history.
 */
class LayoutClickListener implements View.OnClickListener {

    final RechargeActivity activity;

    LayoutClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RechargeHistoryActivity.class));
    }
}
