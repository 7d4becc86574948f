/*
 * Copy row handler from the long-click dialog: dismisses the dialog and puts the text message's
 * body onto the activity's clipboard.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 点击后复制文本的监听器
 */
class CopyTextClickListener implements View.OnClickListener{
	final ChatMessageActionListener owner;
	final AlertDialogPro dialog;
	final EMMessage message;

	CopyTextClickListener(ChatMessageActionListener owner,AlertDialogPro dialog, EMMessage message){
		this.owner = owner;
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The cast holds because ChatMessageActionListener shows the copy row only for TXT
		// messages.
		EMTextMessageBody body = (EMTextMessageBody) message.getBody();

		owner.activity.clipboardManager.setText(body.getMessage());
	}
}
