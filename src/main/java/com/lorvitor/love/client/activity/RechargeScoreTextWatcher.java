/*
 * Re-checks the confirm button on RechangeScoreActivity each time the money input changes, using
 * the same three conditions as RechargeScoreCheckListener: a stored Alipay account, a checked
 * agree box and non-empty text.
 */
package com.lorvitor.love.client.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvitor.love.util.AppPreferences2;

class RechargeScoreTextWatcher implements TextWatcher {

    final RechangeScoreActivity activity;

    RechargeScoreTextWatcher(RechangeScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The new text s is checked instead of reading moneyInput, and any one failing condition
        // disables the button.
        if (AppPreferences2.getAlipayAccount() == null || !activity.agreeCheckBox.isChecked() || s.length() <= 0) {
            activity.sureButton.setEnabled(false);
        } else {
            activity.sureButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
