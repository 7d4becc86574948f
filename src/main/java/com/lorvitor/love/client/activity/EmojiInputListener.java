/*
 * Feeds emoji-panel events into the reward detail comment box: a chosen emoji goes in at the
 * cursor, and backspace is sent on as a delete key press.
 */
package com.lorvitor.love.client.activity;

import android.view.KeyEvent;

import com.lorvitor.love.client.adapter.EmojiPagerAdapter;
import com.lorvitor.love.util.EmojiUtils;

/**
 * 表情选择监听器
 */
class EmojiInputListener implements EmojiPagerAdapter.EmojiPageListener {
    private final KeyEvent deleteKeyEvent;
    final RewardDetailActivity activity;

    EmojiInputListener(RewardDetailActivity activity) {
        this.activity = activity;
        deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    }

    @Override
    public void onEmojiSelected(int index) {
        int start = activity.contentEdit.getSelectionStart();
        int end = activity.contentEdit.getSelectionEnd();
        String replace = EmojiUtils.toEmojiString(index);
        // A negative start means there is no cursor, so the emoji is appended; when start equals
        // end, the replace is a plain insert at the cursor.
        if (start < 0) {
            activity.contentEdit.append(replace);
        } else {
            activity.contentEdit.getText().replace(start, end, replace);
        }
    }

    @Override
    public void onBackspace() {
        activity.contentEdit.dispatchKeyEvent(deleteKeyEvent);
    }
}
