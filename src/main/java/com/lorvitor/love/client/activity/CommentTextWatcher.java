/*
 * Enables the send button with its purple background on each text change, and greys out and
 * disables it when the text becomes empty.
 */
package com.lorvitor.love.client.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvitor.love.R;

class CommentTextWatcher implements TextWatcher {
    final SocietyCommentListActivity activity;
    /**
     * Holds the text seen by the last onTextChanged call. Android calls that before
     * afterTextChanged, so the value is set when it is read below.
     */
    private CharSequence lastText;

    CommentTextWatcher(SocietyCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.sendButton.setBackgroundResource(R.drawable.chat_send_item_purple);
        activity.sendButton.setEnabled(true);
        lastText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Disable sending again once the input has been cleared
        if (lastText.length() == 0) {
            activity.sendButton.setBackgroundResource(R.drawable.chat_send_item_gray);
            activity.sendButton.setEnabled(false);
        }
    }
}
