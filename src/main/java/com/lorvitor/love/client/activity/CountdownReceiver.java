/*
 * Receives broadcasts from the burn-after-reading countdown and forwards the remaining time for a
 * message id to the chat adapter.
 */
package com.lorvitor.love.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听阅后即焚服务
 */
class CountdownReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	CountdownReceiver(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		switch (action) {
		case "com.talentclass.countdown.IN_RUNNING":
			String time = intent.getStringExtra("time");
			String msgID = intent.getStringExtra("msg");
			activity.messageAdapter.setCountdown(msgID, time);
			break;
		case "com.talentclass.countdown.END_RUNNING":
			// When the countdown ends the adapter gets "0" for that message id, through the same
			// setCountdown call used for running ticks.
			String msgID2 = intent.getStringExtra("msg");
			activity.messageAdapter.setCountdown(msgID2, "0");
		}
	}
}
