/*
 * Opens RedPacketDetailsActivity for the activity's own redPacketId, then dismisses its dialog.
 * The id is read from the activity, not from a callback, and the dismissal comes after the launch.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class DetailsClickListener implements View.OnClickListener {

  final RedPacketItemClickListener owner;
  final AlertDialogPro dialog;

  DetailsClickListener(RedPacketItemClickListener owner, AlertDialogPro dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(owner.activity, RedPacketDetailsActivity.class);
    intent.putExtra("redPacketId", owner.activity.redPacketId);
    owner.activity.startActivity(intent);
    dialog.dismiss();
  }
}
