package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.a_2;

/**
 * Closes the result dialog. It is attached to the dialog background.
 */
class DialogCloseClickListener implements View.OnClickListener {

  final RedPacketDetailsCallback owner;
  final a_2 dialog;

  DialogCloseClickListener(RedPacketDetailsCallback owner, a_2 dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
