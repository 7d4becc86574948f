/*
 * Click handler for the award dialog's confirm button: a click closes the dialog that the award
 * callback showed and passed in.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class AwardDialogDismissListener implements View.OnClickListener {
	
	final TaskAwardCallback owner;
	
	final AlertDialogPro dialog;
	
	/**
	 * Constructor.
	 * 
	 * @param owner     TaskAwardCallback.
	 * @param dialog    弹出的提示框
	 */
	AwardDialogDismissListener(TaskAwardCallback owner, AlertDialogPro dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	/**
	 * Only dismisses the dialog; the clicked view is ignored.
	 */
	@Override
	public void onClick(View v) {
		// 关闭弹出框
		dialog.dismiss();
	}
	
}
