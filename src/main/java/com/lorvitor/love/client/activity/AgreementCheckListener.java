/*
 * Mirrors a check box onto the two login buttons of QuickLoginActivity: checking it shows both
 * normal icons and enables the buttons, and unchecking it swaps in gray icons and disables them,
 * so neither button reacts to taps while the box is clear.
 */
package com.lorvitor.love.client.activity;

import android.widget.CompoundButton;

import com.lorvitor.love.R;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final QuickLoginActivity activity;

    AgreementCheckListener(final QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The icon and the enabled state change together, so in this listener a gray icon goes
        // with a disabled button.
        if (isChecked) {
            activity.weixinLoginButton.setImageResource(R.drawable.quick_login_weixin_normal);
            activity.phoneLoginButton.setImageResource(R.drawable.quick_login_phone_normal);
            activity.weixinLoginButton.setEnabled(true);
            activity.phoneLoginButton.setEnabled(true);
        } else {
            activity.weixinLoginButton.setImageResource(R.drawable.quick_login_weixin_gray);
            activity.phoneLoginButton.setImageResource(R.drawable.quick_login_phone_gray);
            activity.weixinLoginButton.setEnabled(false);
            activity.phoneLoginButton.setEnabled(false);
        }
    }
}
