/*
 * Shows the time since activity.pendingTime as minutes:seconds in the timer text and reposts
 * itself every second on refreshHandler until it is removed.
 */
package com.lorvitor.love.client.activity;

/**
 * 录音的计时器
 */
class RecordTimerRunnable2 implements Runnable {
	final ChatActivity activity;

	RecordTimerRunnable2(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		long time = 0;
		long minute = 0;
		// For example 75 s elapsed gives minute 1 and time 15, shown as 1:15; 7 s gives 0:07 after
		// zero padding.
		if ((System.currentTimeMillis() - activity.pendingTime) / 1000 < 60) {// 还没到一分钟
			time = (System.currentTimeMillis() - activity.pendingTime) / 1000;
			minute = 0;

		} else {// 过了一分钟
			time = (System.currentTimeMillis() - activity.pendingTime) / 1000 % 60;
			minute = (System.currentTimeMillis() - activity.pendingTime) / 1000 / 60;

		}
		String s = "";
		if (time < 10) {
			s += "0" + time;
		} else {
			s += time;
		}
		activity.timerText.setText(minute + ":" + s);
		activity.refreshHandler.postDelayed(this, 1000);
	}
}
