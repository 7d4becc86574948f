/*
 * Confirm handler of the resend dialog: removes the failed message from the conversation, stamps
 * it with the current time, sends it again through the activity, then closes the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.hyphenate.chat.EMMessage;

/**
 * 点击后重发消息的监听器
 */
class ResendMessageClickListener implements View.OnClickListener{
	final ChatMessageActionListener owner;
	final EMMessage message;
	final AlertDialogPro dialog;

	ResendMessageClickListener(ChatMessageActionListener owner,EMMessage message, AlertDialogPro dialog){
		this.owner = owner;
		this.message = message;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.activity.conversation.removeMessage(message.getMsgId());
		message.setMsgTime(System.currentTimeMillis());
		owner.activity.sendMessage(message);
		dialog.dismiss();
	}
}
