package com.lanrofen.api;

/**
 * Passes what the ad WebView reports to its screen.
 */
public class AdsUrlListener implements UrlListener
{

	private final AdsScreen screen;

	public AdsUrlListener(AdsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onPageStarted()
	{
		screen.beginLoading();
	}

	@Override
	public void onPageFinished()
	{
		screen.onCloseRequested();
	}

	@Override
	public void onLoadError()
	{
		screen.handleLoadError();
	}

	/**
	 * Audits the click; in display mode 0 opens the link in the browser, else lets the WebView load it.
	 */
	@Override
	public boolean onLinkClicked(String url)
	{
		screen.sendClickAudit(url);
		if (screen.getDisplayMode() == 0)
		{
			screen.openInBrowser(url);
			return true;
		}
		return false;
	}
}
