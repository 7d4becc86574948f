/*
 * Dismisses its dialog, then calls AppPreferences2.setFlagSet(true) to record that the confirm
 * button was pressed.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.util.AppPreferences2;

/**
 * 对话框点击确定的监听器
 */
class ConfirmDismissClickListener implements View.OnClickListener {
	final ChatActivity activity;
	final AlertDialogPro dialog;

	ConfirmDismissClickListener(ChatActivity activity, AlertDialogPro dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AppPreferences2.setFlagSet(true);
	}
}
