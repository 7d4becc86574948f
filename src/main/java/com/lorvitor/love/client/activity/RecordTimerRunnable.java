/*
 * Updates the recording time label from the time elapsed since lastTouchTime. It then posts itself
 * again on the same view one second later, so it keeps running until its callback is removed from
 * that view.
 */
package com.lorvitor.love.client.activity;

/**
 * Shows the elapsed recording time as minutes:seconds and reschedules itself every second.
 */
class RecordTimerRunnable implements Runnable {
    final SaveCardActivity activity;

    RecordTimerRunnable(SaveCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long seconds;
        long minutes;
        // Example: 75 s elapsed gives minutes 1 and seconds 15, shown as 1:15, while 7 s gives
        // 0:07.
        if ((System.currentTimeMillis() - this.activity.lastTouchTime) / 1000L < 60L) {
            seconds = (System.currentTimeMillis() - this.activity.lastTouchTime) / 1000L;
            minutes = 0L;
        } else {
            seconds = (System.currentTimeMillis() - this.activity.lastTouchTime) / 1000L % 60L;
            minutes = (System.currentTimeMillis() - this.activity.lastTouchTime) / 1000L / 60L;
        }
        // Seconds are zero-padded to two digits, and minutes are not padded.
        String str = seconds < 10L ? "0" + seconds : "" + seconds;
        this.activity.recordTimeText.setText(minutes + ":" + str);
        this.activity.recordTimeText.postDelayed(this, 1000L);
    }
}
