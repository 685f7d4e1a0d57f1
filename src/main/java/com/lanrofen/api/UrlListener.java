package com.lanrofen.api;

/**
 * What the ad WebView's client reports.
 */
public interface UrlListener
{
	void onPageStarted();

	void onPageFinished();

	void onLoadError();

	/**
	 * @return true when the link was handled, false to load it in the WebView
	 */
	boolean onLinkClicked(String url);
}
