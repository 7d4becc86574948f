/*
 * TextWatcher for SaveCardActivity's answer field. After every edit it rewrites the length counter
 * and enables or disables the send icon.
 */
package com.lorvitor.love.client.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvitor.love.R;

/**
 * Counts the answer's characters and lets the card be sent once it has text, a picture or a voice
 * clip.
 */
class AnswerTextWatcher implements TextWatcher {
    static final int MAX_LENGTH = 140;
    final SaveCardActivity activity;

    AnswerTextWatcher(SaveCardActivity activity) {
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
        // The counter shows the raw length including spaces, e.g. 12 characters gives "12/140";
        // MAX_LENGTH is used only for this label.
        activity.answerCountText.setText(s.length() + "/" + MAX_LENGTH);
        // Any non-blank text, at least one picture, or a recorded voice path allows sending;
        // whitespace alone without an attachment keeps it disabled.
        boolean canSend = s.toString().trim().length() > 0 || activity.pictures.size() > 0 || activity.voicePath != null;
        activity.sendIcon.setTextColor(activity.getResources().getColor(canSend ? R.color.chat_hyper_link : R.color.savecard_bg_send_normal));
        activity.sendIcon.setEnabled(canSend);
    }
}
