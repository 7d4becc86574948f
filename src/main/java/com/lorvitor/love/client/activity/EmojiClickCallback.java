/*
 * Receives picks from the emoji pager and edits the reply field of RewardReplyDetailsActivity. A
 * pick replaces the current selection, or is inserted at the cursor when nothing is selected.
 * Backspace is sent to the field as a key press.
 */
package com.lorvitor.love.client.activity;

import android.view.KeyEvent;

import com.lorvitor.love.client.adapter.EmojiPagerAdapter;
import com.lorvitor.love.util.EmojiUtils;

/**
 * Types the chosen emoji into the reply box at the cursor; the delete key removes one character.
 */
class EmojiClickCallback implements EmojiPagerAdapter.EmojiPageListener {
    private final KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    final RewardReplyDetailsActivity activity;

    EmojiClickCallback(RewardReplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiSelected(int index) {
        int start = activity.replyEditText.getSelectionStart();
        int end = activity.replyEditText.getSelectionEnd();
        String emoji = EmojiUtils.toEmojiString(index);
        // A negative start means the field has no cursor or selection, so the emoji is added at
        // the end.
        if (start < 0) {
            activity.replyEditText.append(emoji);
        } else {
            activity.replyEditText.getText().replace(start, end, emoji);
        }
    }

    @Override
    public void onBackspace() {
        // A synthetic delete key makes the field handle it as a real backspace.
        activity.replyEditText.dispatchKeyEvent(deleteKeyEvent);
    }
}
