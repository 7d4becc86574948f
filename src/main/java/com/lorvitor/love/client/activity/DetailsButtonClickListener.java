/*
 * Details button handler for the opened-packet result dialog. It closes that dialog, then opens
 * RedPacketDetailsActivity for the packet id held by the owning RedPacketDetailsCallback.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class DetailsButtonClickListener implements View.OnClickListener {

  final RedPacketDetailsCallback owner;
  final AlertDialogPro dialog;

  DetailsButtonClickListener(RedPacketDetailsCallback owner, AlertDialogPro dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    // The dialog is dismissed before the details screen is started, so it is gone before the new
    // activity appears.
    dialog.dismiss();
    Intent intent = new Intent(owner.activity, RedPacketDetailsActivity.class);
    intent.putExtra("redPacketId", owner.redPacketId);
    owner.activity.startActivity(intent);
  }
}
