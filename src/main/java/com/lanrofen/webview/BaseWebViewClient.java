package com.lanrofen.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sends load errors to a handler and opens links in the browser.
 */
public class BaseWebViewClient extends WebViewClient {

	private final Activity activity;

	private final Handler handler;

	public BaseWebViewClient(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		handler.sendEmptyMessage(errorCode);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// no app opens this link: it stays unopened
		}
		return true;
	}
}
