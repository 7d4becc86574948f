/*
 * Opens RechargeHistoryActivity from the wallet screen with a plain startActivity, so no result
 * comes back.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

class OpenRechargeHistoryListener implements View.OnClickListener {
  final WalletActivity activity;

  OpenRechargeHistoryListener(WalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.activity, RechargeHistoryActivity.class);
    activity.startActivity(intent);
  }
}
