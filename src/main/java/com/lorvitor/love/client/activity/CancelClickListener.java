/*
 * Click handler that only dismisses the AlertDialogPro passed to its constructor when the view is
 * tapped, with no other effect.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class CancelClickListener implements View.OnClickListener {

  final RedPacketItemClickListener owner;
  final AlertDialogPro dialog;

  CancelClickListener(RedPacketItemClickListener owner, AlertDialogPro dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
