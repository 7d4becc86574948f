/*
 * Connects the emoji keyboard to the reward text editor. A selected emoji code is turned into its
 * string by EmojiUtils and placed at the cursor, and the keyboard's backspace is replayed as a
 * delete key press.
 */
package com.lorvitor.love.client.activity;

import android.view.KeyEvent;

import com.lorvitor.love.client.adapter.EmojiPagerAdapter.EmojiPageListener;
import com.lorvitor.love.util.EmojiUtils;

class EmojiKeyboardListenerImpl implements EmojiPageListener {

    final RewardCreateActivity createActivity;

    private final KeyEvent deleteKeyEvent;

    EmojiKeyboardListenerImpl(RewardCreateActivity activity) {
        createActivity = activity;
        // The key event is built once and reused for every backspace.
        deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    }

    @Override
    public void onEmojiSelected(int code) {
        int start = createActivity.contentEdit.getSelectionStart();
        int end = createActivity.contentEdit.getSelectionEnd();
        String emojicomment = EmojiUtils.toEmojiString(code);

        // A negative selection start means the editor has no cursor, so the emoji is appended.
        // Otherwise it replaces the selected range, which is a plain insertion when start equals
        // end.
        if (start < 0) {
            createActivity.contentEdit.append(emojicomment);
        } else {
            createActivity.contentEdit.getText().replace(start, end, emojicomment);
        }
    }

    @Override
    public void onBackspace() {
        createActivity.contentEdit.dispatchKeyEvent(deleteKeyEvent);
    }

}
