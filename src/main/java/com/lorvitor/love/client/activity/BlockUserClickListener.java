/*
 * Confirm button of the block dialog: it asks the server to clear the friend relation with the
 * chat partner and closes the dialog at once, leaving the reply to BlockUserCallback.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class BlockUserClickListener implements View.OnClickListener {
  final ChatActivity activity;
  final AlertDialogPro dialog;

  BlockUserClickListener(ChatActivity activity, AlertDialogPro dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    activity.userService.clearFriendRelation(activity.user.userId, new BlockUserCallback(this, activity));
    dialog.dismiss();
  }
}
