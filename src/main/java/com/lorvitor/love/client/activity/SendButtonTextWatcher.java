/*
 * Colours the comment send button by its content: purple after any edit, and gray again when the
 * box ends up empty.
 */
package com.lorvitor.love.client.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvitor.love.R;

/**
 * 评论输入框文本变化监听器
 */
class SendButtonTextWatcher implements TextWatcher {
    final RewardDetailActivity activity;

    SendButtonTextWatcher(RewardDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds the text from onTextChanged, which TextWatcher calls before afterTextChanged reads it.
     */
    private CharSequence temp;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.sendButton.setBackgroundResource(R.drawable.chat_send_item_purple);
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting the last character gives length 0, so the purple just set is replaced by gray.
        if (temp.length() == 0) {
            // 输入为空时发送按钮置灰
            activity.sendButton.setBackgroundResource(R.drawable.chat_send_item_gray);
        }
    }

}
