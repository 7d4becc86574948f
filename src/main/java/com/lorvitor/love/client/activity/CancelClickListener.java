package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.a_2;

/**
 * Closes its dialog and does nothing else.
 */
class CancelClickListener implements View.OnClickListener {

  final RedPacketItemClickListener owner;
  final a_2 dialog;

  CancelClickListener(RedPacketItemClickListener owner, a_2 dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
