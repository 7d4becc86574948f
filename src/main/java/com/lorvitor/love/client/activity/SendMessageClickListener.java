/*
 * Send button action: it wraps the typed text in a text EMMessage and sends it through
 * ChatActivity.sendMessage.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

class SendMessageClickListener implements View.OnClickListener {
  final ChatActivity activity;

  SendMessageClickListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    // An empty input sends nothing and keeps the current input state.
    if (activity.inputEditText.length() != 0) {
      EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
      message.addBody(new EMTextMessageBody(
          activity.inputEditText.getText().toString()));

      ChatActivity.sendMessage(activity, message);

      // Clearing triggers ChatInputWatcher with empty text, which switches the send button back to
      // its idle style.
      activity.inputEditText.getText().clear();
      activity.resetInput();
    }
  }
}
