package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.a_2;

class BlockUserClickListener implements View.OnClickListener {
  final ChatActivity activity;
  final a_2 dialog;

  BlockUserClickListener(ChatActivity activity, a_2 dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The dialog closes as soon as the request is sent. Clearing the conversation and finishing
    // the chat happen only on success.
    activity.userService.clearFriendRelation(activity.user.userId, new BlockUserCallback(this, activity));
    dialog.dismiss();
  }
}
