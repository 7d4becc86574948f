/*
 * Click action that switches the chat screen to input mode 1 through ChatActivity.setInputMode.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class ChatPanelClickListener implements View.OnClickListener {
  final ChatActivity activity;

  ChatPanelClickListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ChatActivity.setInputMode(activity, 1);
  }
}
