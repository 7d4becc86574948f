package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.a_2;

/**
 * Click handler that only dismisses the a_2 dialog passed in. It changes nothing on TaskActivity.
 */
class TaskDialogDismissListener implements View.OnClickListener {
	
	final TaskActivity activity;
	
	final a_2 dialog;
	
	/**
	 * Constructor.
	 * 
	 * @param activity    TaskActivity
	 * @param dialog      获得奖励的对话框
	 */
	TaskDialogDismissListener(TaskActivity activity, a_2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// 关闭弹出框
		dialog.dismiss();
	}
	
}
