package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

import com.alertdialogpro.a_2;

/**
 * Closes the result dialog and opens details for the callback's packet id, not the activity's.
 */
class DetailsButtonClickListener implements View.OnClickListener {

  final RedPacketDetailsCallback owner;
  final a_2 dialog;

  DetailsButtonClickListener(RedPacketDetailsCallback owner, a_2 dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
    Intent intent = new Intent(owner.activity, RedPacketDetailsActivity.class);
    intent.putExtra("redPacketId", owner.redPacketId);
    owner.activity.startActivity(intent);
  }
}
