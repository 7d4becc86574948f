/*
 * Closes its dialog and opens PersonalHomePageActivity for the user at adapter index position - 1,
 * the same offset OpenPacketTimerTask uses, e.g. position 1 reads user 0.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class UserHomeClickListener implements View.OnClickListener {

  final RedPacketItemClickListener owner;
  final AlertDialogPro dialog;
  final int position;

  UserHomeClickListener(RedPacketItemClickListener owner, AlertDialogPro dialog, int position) {
    this.owner = owner;
    this.dialog = dialog;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
    Intent intent = new Intent(owner.activity, PersonalHomePageActivity.class);
    intent.putExtra("userId", owner.activity.redPacketAdapter.getUserId(position - 1));
    owner.activity.startActivity(intent);
  }
}
