/*
 * Opens ScoreHistoryActivity from the wallet screen for a result, using request code 1, which is
 * separate from code 0 used for payments.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

class OpenScoreHistoryListener implements View.OnClickListener {
  final WalletActivity activity;

  OpenScoreHistoryListener(WalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.activity, ScoreHistoryActivity.class);
    activity.startActivityForResult(intent, 1);
  }
}
