package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

/**
 * Click handler that only dismisses the AlertDialogPro dialog passed in. It changes nothing on TaskActivity.
 */
class TaskDialogDismissListener implements View.OnClickListener {
	
	final TaskActivity activity;
	
	final AlertDialogPro dialog;
	
	/**
	 * Constructor.
	 * 
	 * @param activity    TaskActivity
	 * @param dialog      获得奖励的对话框
	 */
	TaskDialogDismissListener(TaskActivity activity, AlertDialogPro dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// 关闭弹出框
		dialog.dismiss();
	}
	
}
