package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.a_2;

/**
 * Only closes the dialog, with no other action.
 */
class CancelDialogListener implements View.OnClickListener {
  final ChatActivity activity;
  final a_2 dialog;

  CancelDialogListener(ChatActivity activity, a_2 dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
