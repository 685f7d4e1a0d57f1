package com.lanrofen.api.browser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrofen.api.AdsJSInterface;
import com.lanrofen.api.AdsScreen;
import com.lanrofen.api.UrlListener;
import com.lanrofen.appwiz.PrefsStore;

/**
 * Creates the WebView of an ad screen.
 */
public final class WebViewFactory
{
	public static final int MEDIA_PREMIUM = 0;
	public static final int MEDIA_OFFERWALL = 1;
	public static final int MEDIA_EXIT = 2;

	private WebViewFactory()
	{
	}

	/**
	 * @return a WebView reporting to the screen, on the ad URL of the media type that the server's config gave (empty
	 * before any config)
	 */
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public static WebViewHolder createWebView(AdsScreen screen, int mediaType)
	{
		final UrlListener listener = screen.getUrlListener();
		WebViewHolder holder = new WebViewHolder();
		holder.webView = new WebView(screen);
		holder.webView.getSettings().setJavaScriptEnabled(true);
		holder.webView.addJavascriptInterface(new AdsJSInterface(screen, screen), "android");
		holder.webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				listener.onPageStarted();
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				listener.onPageFinished();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				listener.onLoadError();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				return listener.onLinkClicked(url);
			}
		});
		String key;
		switch (mediaType)
		{
			case MEDIA_PREMIUM:
				key = "premium_url";
				break;
			case MEDIA_EXIT:
				key = "exit_url";
				break;
			default:
				key = "offerwall_url";
		}
		holder.url = PrefsStore.get(screen).getString(key, "");
		holder.pageType = mediaType == MEDIA_OFFERWALL ? 1 : 0;
		return holder;
	}
}
