package com.lanrofen.api;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.lanrofen.logging.Logger;
import com.lanrofen.tracking2.TrackerManager;

import java.util.Calendar;

/**
 * Provides some native functions to the Ads Window
 */
public class AdsJSInterface
{
	private String logTag = AdsJSInterface.class.getSimpleName();

	SignalHandler controller = null;
	AdsScreen screen;

	/**
	 * Creates the interface for the given screen.
	 *
	 * @param screen   The ads screen that owns this interface.
	 * @param callback The callback that receives the close and skip events.
	 */
	public AdsJSInterface(AdsScreen screen, ServiceCallback callback)
	{
		this.screen = screen;
		controller = new SignalHandler(callback);
	}
	/**
	 * Close the Adwall.
	 */
	@JavascriptInterface
	public void close()
	{
		try
		{
			// Exceptions are caught and logged so that a failure never reaches the calling
			// JavaScript.
			controller.postCloseEvent();
		} catch (Exception e)
		{
			Logger.error(logTag, "On close event", e);
		}
	}

	/**
	 * Reports an impression for the named feed under this screen's session id. Failures are only
	 * logged, so nothing is thrown back into the page.
	 */
	@JavascriptInterface
	public void setFeeds(String nextFeedName)
	{
		try {
			TrackerManager tm = TrackerManager.getInstance(screen);
			// The tracker may be null; the impression is then dropped without an error.
			if (tm != null) {
				tm.sendEventWithName("media", screen.getSessionId(), "impression", nextFeedName, Calendar.getInstance().getTimeInMillis());
			}
		} catch (Exception e) {
			Logger.error(logTag, e.getLocalizedMessage(), null);
		}
	}

	/**
	 * Skip a feed.
	 */
	@JavascriptInterface
	public void skip()
	{
		try
		{
			controller.postSkipEvent();
		}
		catch (Exception e)
		{
			Logger.error(logTag, "On skip event", e);
		}
	}

	/**
	 * Open url in native browser
	 * @param url
	 */
	@JavascriptInterface
	public void startBrowser(String url)
	{
		// A string that URLUtil does not accept as a URL is ignored without any message to the
		// page.
		if (URLUtil.isValidUrl(url))
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			// The activity is started from an interface object rather than an activity flow, so
			// the browser is opened in a new task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse(url));
			screen.startActivity(i);
		}
	}
}
