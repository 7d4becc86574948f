/*
 * Opens WalletActivity with the wallettype extra set to gold, then dismisses the activity's
 * optionsDialog.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

class WalletClickListener implements View.OnClickListener {

  final RedPacketItemClickListener owner;

  WalletClickListener(RedPacketItemClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(owner.activity, WalletActivity.class);
    intent.putExtra("wallettype", "gold");
    owner.activity.startActivity(intent);
    // The dismissal follows startActivity, so the dialog closes while the wallet screen launches.
    owner.activity.optionsDialog.dismiss();
  }
}
