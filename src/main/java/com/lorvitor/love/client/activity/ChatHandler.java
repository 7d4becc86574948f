/*
 * Turns message code 0 into a post of the activity's refreshRunnable onto activity.handler; any
 * other code is ignored.
 */
package com.lorvitor.love.client.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 聊天消息处理器
 */
class ChatHandler extends Handler {
	final ChatActivity activity;

	ChatHandler(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.handler.post(activity.refreshRunnable);
			break;

		default:
			break;
		}
	}
}
