/*
 * Enables the confirm button on RechangeScoreActivity only while the agree box is checked, the
 * money input is not empty and an Alipay account is stored; RechargeScoreTextWatcher applies the
 * same conditions when the text changes.
 */
package com.lorvitor.love.client.activity;

import android.widget.CompoundButton;

import com.lorvitor.love.util.AppPreferences2;

class RechargeScoreCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RechangeScoreActivity activity;

    RechargeScoreCheckListener(RechangeScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If any one of the three conditions fails, the button is disabled.
        if (isChecked && activity.moneyInput.getText().length() != 0 && AppPreferences2.getAlipayAccount() != null) {
            activity.sureButton.setEnabled(true);
        } else {
            activity.sureButton.setEnabled(false);
        }
    }
}
