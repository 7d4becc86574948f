package com.lorvitor.love.client.activity;

import com.lorvitor.love.R;

/**
 * 倒计时更新
 *
 */
class CountdownTask2 implements Runnable {

    final CountdownTask3 owner;

    CountdownTask2(CountdownTask3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // At zero or below, the button is re-enabled and the countdown task cancelled; otherwise it
        // shows the seconds left.
        if (owner.parent.activity.secondsLeft <= 0) {
            owner.parent.activity.verifyCodeButton.setEnabled(true);
            owner.parent.activity.verifyCodeButton.setText(R.string.reg_label_verify_code);
            owner.parent.activity.countdownTask.cancel();
        } else {
            owner.parent.activity.verifyCodeButton.setText((owner.parent.activity.secondsLeft) + "秒后重新获取");
        }

        // The decrement runs on both branches, so secondsLeft ends at -1 after the last tick.
        owner.parent.activity.secondsLeft--;
    }

}
