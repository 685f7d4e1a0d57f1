package com.lanrofen.api.browser;

import android.webkit.WebView;

/**
 * An ad WebView with the URL it is to load and the display mode of its page.
 */
public class WebViewHolder
{
	public String url;

	public WebView webView;

	/**
	 * 0 for premium and exit ads, 1 for the app wall.
	 */
	public int pageType;
}
