/*
 * Shows the withdrawal agreement from a string resource in a WebView, with WebTitleChromeClient
 * receiving the page's title events.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorvitor.love.R;

/**
 * The withdrawal agreement; the page's title becomes the screen's title.
 */
public class AcceptPrizeLicensesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acceptprize_licenses);

        WebView webView = (WebView) findViewById(R.id.acceptprize_licenses_webview);
        webView.setWebChromeClient(new WebTitleChromeClient(this));
        // Loaded as inline HTML with no base URL, so all content comes from the app's string
        // resource.
        webView.loadDataWithBaseURL(null, getString(R.string.acceptprize_licenses_html), "text/html", "utf-8", null);
    }
}
