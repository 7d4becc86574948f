/*
 * Touch hook on the chat screen: a press sets input mode 0 unless the current mode is 3.
 */
package com.lorvitor.love.client.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
  final ChatActivity activity;

  ChatTouchListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (activity.inputMode != 3) {
        ChatActivity.setInputMode(activity, 0);
      }
    }

    // Returning false leaves the event unconsumed, so the touched view still handles it as usual.
    return false;
  }
}
