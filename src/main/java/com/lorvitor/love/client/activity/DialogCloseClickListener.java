/*
 * Closes the opened-packet result dialog. RedPacketDetailsCallback sets it on that dialog's
 * background image, so a tap on the background dismisses the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class DialogCloseClickListener implements View.OnClickListener {

  final RedPacketDetailsCallback owner;
  final AlertDialogPro dialog;

  DialogCloseClickListener(RedPacketDetailsCallback owner, AlertDialogPro dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
