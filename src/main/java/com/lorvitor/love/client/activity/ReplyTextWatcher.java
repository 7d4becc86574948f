package com.lorvitor.love.client.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvitor.love.R;

/**
 * Paints the send button purple while the reply box has text and gray when it is empty.
 */
class ReplyTextWatcher implements TextWatcher {
    final RewardReplyDetailsActivity activity;

    ReplyTextWatcher(RewardReplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.sendButton.setBackgroundResource(s.length() == 0
                ? R.drawable.chat_send_item_gray : R.drawable.chat_send_item_purple);
    }
}
