/*
 * Restyles the chat send button as the input changes. Any edit gives the white-text active style,
 * and an edit that leaves the text empty switches to the idle style. Each style has a separate
 * variant for when noNameCheckBox is checked.
 */
package com.lorvitor.love.client.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvitor.love.R;

class ChatInputWatcher implements TextWatcher {
  /**
   * Set in onTextChanged, which Android calls before afterTextChanged for the same edit, so it is
   * set by the time afterTextChanged reads it.
   */
  private CharSequence lastText;
  final ChatActivity activity;

  ChatInputWatcher(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (activity.noNameCheckBox.isChecked()) {
      activity.sendButton.setTextColor(activity.getResources().getColor(R.color.white));
      activity.sendButton.setBackgroundResource(R.drawable.chat_send_pressed_no_name);
    } else {
      activity.sendButton.setTextColor(activity.getResources().getColor(R.color.white));
      activity.sendButton.setBackgroundResource(
          R.drawable.chat_send_item_purple);
    }
    lastText = s;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // For example, deleting the last character calls onTextChanged with an empty s. The active
    // style set there is then replaced here by the gray or no-name idle style.
    if (lastText.length() == 0) {
      if (activity.noNameCheckBox.isChecked()) {
        activity.sendButton.setTextColor(activity.getResources().getColor(R.color.chat_name_no_name));
        activity.sendButton.setBackgroundResource(R.drawable.chat_send_normal_no_name);
      } else {
        activity.sendButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.sendButton.setBackgroundResource(R.drawable.chat_send_item_gray);
      }
    }
  }
}
