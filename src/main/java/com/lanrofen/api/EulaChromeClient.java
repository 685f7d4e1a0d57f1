package com.lanrofen.api;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Dismisses the EULA screen's progress once its page is loaded.
 */
public class EulaChromeClient extends WebChromeClient
{

	private final EULAScreen screen;

	public EulaChromeClient(EULAScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		if (newProgress == 100)
		{
			screen.sendDismissMessage();
		}
	}
}
