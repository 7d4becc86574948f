/*
 * Click action for a chat dialog's cancel button that only dismisses the dialog and sends no
 * request.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class CancelDialogListener implements View.OnClickListener {
  final ChatActivity activity;
  final AlertDialogPro dialog;

  CancelDialogListener(ChatActivity activity, AlertDialogPro dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
