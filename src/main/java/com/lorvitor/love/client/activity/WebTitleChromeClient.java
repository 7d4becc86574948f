/*
 * Copies each page title the WebView reports onto the AcceptPrizeLicensesActivity's title, so the
 * screen title follows the loaded page.
 */
package com.lorvitor.love.client.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 负责接收网页设置的title
 *
 */
class WebTitleChromeClient extends WebChromeClient{
	final AcceptPrizeLicensesActivity activity;

	WebTitleChromeClient(AcceptPrizeLicensesActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.setTitle(title);
	}
}
