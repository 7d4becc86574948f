/*
 * Connects the emoji pager to the comment input. A picked emoji goes in at the cursor and replaces
 * any selection, and backspace is sent as a delete key press.
 */
package com.lorvitor.love.client.activity;

import android.view.KeyEvent;

import com.lorvitor.love.client.adapter.EmojiPagerAdapter;
import com.lorvitor.love.util.EmojiUtils;

class EmojiKeyboardListener implements EmojiPagerAdapter.EmojiPageListener {
    final SocietyCommentListActivity activity;
    private final KeyEvent deleteEvent;

    EmojiKeyboardListener(SocietyCommentListActivity activity) {
        this.activity = activity;
        // A single key-down delete event is built once and reused for each backspace.
        deleteEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    }

    @Override
    public void onEmojiSelected(int value) {
        int start = activity.inputEditText.getSelectionStart();
        int end = activity.inputEditText.getSelectionEnd();
        String text = EmojiUtils.toEmojiString(value);

        // A negative selection start means the field has no cursor, so the emoji is appended at
        // the end.
        if (start < 0) {
            activity.inputEditText.append(text);
        } else {
            activity.inputEditText.getText().replace(start, end, text);
        }
    }

    @Override
    public void onBackspace() {
        activity.inputEditText.dispatchKeyEvent(deleteEvent);
    }
}
