/*
 * Forwards a tap on an emoji grid cell to the pager adapter's shared listener. A cell whose item
 * is null counts as the backspace key, and any other cell counts as an emoji.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;
import android.widget.AdapterView;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiPagerAdapter outer;

    EmojiItemClickListener(EmojiPagerAdapter emojipageradapter) {
        outer = emojipageradapter;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // getItemAtPosition returns the grid adapter's item, so the last cell of each page yields
        // null here.
        Integer emojiRes = (Integer) adapterview.getItemAtPosition(i);
        if (emojiRes != null) {
            outer.listener.onEmojiSelected(emojiRes);
        } else {
            outer.listener.onBackspace();
        }
    }
}
