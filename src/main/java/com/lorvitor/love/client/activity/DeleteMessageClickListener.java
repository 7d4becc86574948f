/*
 * Delete row handler from the long-click dialog: removes the message's files, drops it from the
 * conversation by id, then refreshes the chat list.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.util.MessageUtils;

/**
 * 点击后删除消息的点击监听器
 */
class DeleteMessageClickListener implements View.OnClickListener{
	final ChatMessageActionListener owner;
	final AlertDialogPro dialog;
	final EMMessage message;

	DeleteMessageClickListener(ChatMessageActionListener owner,AlertDialogPro dialog,EMMessage message){
		this.owner = owner;
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		MessageUtils.deleteMessageFiles(message);
		owner.activity.conversation.removeMessage(message.getMsgId());
		// The refresh runs after removeMessage so the redrawn list no longer includes this
		// message.
		owner.activity.refreshNow(false);
	}
}
