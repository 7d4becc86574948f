/*
 * Editor-action handler for the signature field that swallows Enter key presses; every other
 * action is left to default handling.
 */
package com.lorvitor.love.client.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class SignEditorActionListener implements TextView.OnEditorActionListener {
	
	final UpdateSignActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity UpdateSignActivity
	 */
	SignEditorActionListener(UpdateSignActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * event is null when an IME action button fires, so those calls return false.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 屏蔽回车键
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return false;
	}
	
}
