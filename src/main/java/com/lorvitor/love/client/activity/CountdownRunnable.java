/*
 * Runs once per timer tick on the UI thread, counting the activity's countdown field down on the
 * get-code button and restoring the button when the count runs out.
 */
package com.lorvitor.love.client.activity;

import com.lorvitor.love.R;

class CountdownRunnable implements Runnable {
    final CountdownTask countdownTask;

    CountdownRunnable(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        // Starting from 60, the ticks show 60 down to 1. The tick that sees 0 re-enables the
        // button, restores its label and color, and cancels the task.
        if (countdownTask.sendCodeCallback.activity.countdown <= 0) {
            countdownTask.sendCodeCallback.activity.getCodeButton.setEnabled(true);
            countdownTask.sendCodeCallback.activity.getCodeButton.setText(R.string.reg_label_verify_code);
            countdownTask.sendCodeCallback.activity.getCodeButton.setTextColor(countdownTask.sendCodeCallback.activity
                    .getResources().getColor(R.color.chat_hyper_link));
            countdownTask.sendCodeCallback.activity.countdownTask.cancel();
        } else {
            countdownTask.sendCodeCallback.activity.getCodeButton.setText(countdownTask.sendCodeCallback.activity.countdown + "秒后重新获取");
            countdownTask.sendCodeCallback.activity.getCodeButton.setTextColor(countdownTask.sendCodeCallback.activity
                    .getResources().getColor(R.color.look_all));
        }
        // This runs on every tick, so after the final tick the field ends at -1.
        countdownTask.sendCodeCallback.activity.countdown--;
    }

}
