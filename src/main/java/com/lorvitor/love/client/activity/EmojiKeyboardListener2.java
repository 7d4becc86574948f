/*
 * Connects the emoji pager to the chat input. A chosen emoji is converted to text and inserted at
 * the cursor, and the pager's backspace is replayed as a delete key press.
 */
package com.lorvitor.love.client.activity;

import android.view.KeyEvent;

import com.lorvitor.love.client.adapter.EmojiPagerAdapter;
import com.lorvitor.love.util.EmojiUtils;

class EmojiKeyboardListener2 implements EmojiPagerAdapter.EmojiPageListener {
  final ChatActivity activity;
  private final KeyEvent deleteKeyEvent;

  EmojiKeyboardListener2(ChatActivity activity) {
    this.activity = activity;
    // A single delete event is built once and reused for every backspace.
    this.deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
  }


  @Override
  public void onEmojiSelected(int emoji) {
    int start = activity.inputEditText.getSelectionStart();
    int end = activity.inputEditText.getSelectionEnd();

    String emojiText = EmojiUtils.toEmojiString(emoji);

    // A negative start means the field has no selection, so the emoji is appended. Otherwise the
    // range is replaced: selected text is overwritten, and a bare cursor (start equal to end)
    // simply inserts.
    if (start < 0) {
      activity.inputEditText.append(emojiText);
    } else {
      activity.inputEditText.getText().replace(start, end, emojiText);
    }
  }

  @Override
  public void onBackspace() {
    activity.inputEditText.dispatchKeyEvent(deleteKeyEvent);
  }
}
