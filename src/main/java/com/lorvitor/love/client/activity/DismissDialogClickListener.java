/*
 * Click handler that only dismisses its dialog; it serves as the cancel button of the resend
 * confirmation in ChatMessageActionListener.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

/**
 * 点击后销毁对话框的点击监听器
 */
class DismissDialogClickListener implements View.OnClickListener{
	final ChatMessageActionListener owner;
	final AlertDialogPro dialog;

	DismissDialogClickListener(ChatMessageActionListener owner,AlertDialogPro dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
