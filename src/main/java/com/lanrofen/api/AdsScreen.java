package com.lanrofen.api;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lanrofen.api.browser.WebViewFactory;
import com.lanrofen.api.browser.WebViewHolder;
import com.lanrofen.appwiz.PrefsStore;
import com.lanrofen.appwiz.SdkUtils;
import com.lanrofen.logging.Logger;
import com.lanrofen.tracking.DeviceInfo;
import com.lanrofen.tracking2.TrackerManager;

import java.util.Calendar;

/**
 * Adservice ad screen.
 */
public class AdsScreen extends AppwizScreen implements ServiceCallback
{

	private static AdsListener sharedInstance = null;

	public static void clearSharedInstance()
	{
		sharedInstance = null;
	}

	/**
	 * The default listener that is added to every ad screen
	 */
	UrlListener urlListener = new AdsUrlListener(this);

	/**
	 * The current display mode.
	 */
	private int displayMode = 1;

	private WebView webView = null;

	private Handler timeoutHandler = new Handler();
	/**
	 * The base frame layout
	 */
	private LinearLayout container = null; //The linear layout.


	/**
	 * Schedules the timeout task, replacing any pending one.
	 */
	private void startTimeout()
	{
		// Removing the pending task first keeps at most one timeout queued, so each restart moves
		// the deadline instead of adding a second one.
		timeoutHandler.removeCallbacks(timeoutTask);
		// Loading must finish within 20000 ms (20 s), or the timeout task runs. Each call restarts
		// the full 20 s.
		timeoutHandler.postDelayed(timeoutTask, 20000L);
	}

	private void cancelTimeout()
	{
		timeoutHandler.removeCallbacks(timeoutTask);
	}


	/**
	 * Sets the current display mode and returns it.
	 *
	 * @param mode The new display mode.
	 * @return The new display mode.
	 */
	public final int setDisplayMode(int mode)
	{
		displayMode = mode;
		return mode;
	}

	/**
	 * Gets the current display mode.
	 *
	 * @return The current display mode.
	 */
	public final int getDisplayMode()
	{
		return displayMode;
	}


	/**
	 * Returns the listener of the AdsScreen web view.
	 *
	 * @return The listener for the AdsScreen web view.
	 */
	public final UrlListener getUrlListener()
	{
		return urlListener;
	}

	/**
	 * Timeout task run when no command is received in time.
	 */
	Runnable timeoutTask = new AdsTimeoutTask(this);


	@Override
	public final void onCloseEvent()
	{
		closeScreen();
	}

	@Override
	public final void onSkipEvent()
	{
		closeScreen();
	}


	protected final void sendClickAudit(String url)
	{
		Logger.debug("Ads scrn", "=== SendClickAudit: " + url);
		TrackerManager tm = TrackerManager.getInstance(getApplicationContext());
		tm.sendEventWithName("media", sessionId, "click", url, Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * overridden method for <code>onConfigurationChanged</code>.
	 *
	 * @param newConfig The new configuration of the AdsScreen.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The session ID of this ad screen.
	 */
	String sessionId = "";

	/**
	 * This method is called when the AdsScreen class is initialized.
	 *
	 * @param savedInstanceState Saved UI instance state of the AdsScreen, if possible.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); //call the base method first.

		try
		{
			PrefsStore.setDisplayTime(this);
			cancelTimeout(); //cancel the timeout.

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //keep the device turned on.
			// Window features must be requested before setContentView, so this step has to come
			// before the layout is built below.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE); //remove the title bar.
			getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT); //set the background to transparent.
			// This also starts the first 20 s timeout, before the web view is even created.
			showProgress(); //show the progress dialog box.

			//get the web view for the activity.
			Bundle b = getIntent().getExtras();
			// If the intent has no extras, b is null and this call throws; the outer catch then
			// closes the screen.
			int mediaType = b.getInt("mediatype", WebViewFactory.MEDIA_OFFERWALL);

			WebViewHolder wrapper = WebViewFactory.createWebView(this, mediaType); //create the web view.

			//finish the activity if there is nothing to load.
			if (TextUtils.isEmpty(wrapper.url))
			{
				closeScreen();
			}
			else
			{
				// Combines the device id, a timestamp and the profile, so each opening of the
				// screen gets a new session id. Impressions and clicks share this id.
				sessionId = SdkUtils.concat3(DeviceInfo.getDeviceId(this), SdkUtils.timestamp(), DeviceInfo.getProfile(this));
				//initialize device information and the layout.
				try
				{
					// Until this is set, sendDismissMessage does nothing.
					handler = new DialogDismissHandler(this);

					//Set the Linear Layout container for the web view.
					LinearLayout adsLayout = new LinearLayout(this);
					adsLayout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					layoutParams.setMargins(0, 0, 0, 0);
					adsLayout.setLayoutParams(layoutParams); //Set the LayoutParams for the testLayout.

					webView = wrapper.webView;
					//Set the layout params for the Web View.
					LinearLayout.LayoutParams wvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
					wvLp.setMargins(0, 0, 0, 0);
					webView.setLayoutParams(wvLp);
					webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

					//This is the main Web Layout. Each Linear Layout is added to the Web View.
					adsLayout.addView(webView);

					container = adsLayout; //set the ads layout.
					container.setBackgroundColor(getResources().getColor(android.R.color.transparent)); //set the background transparent.

					//Finally add the Linear Layout as the main view for the activity.
					setContentView(container);
				} catch (Exception e)
				{
					// If this block fails before webView is assigned, loadUrl below throws and the
					// outer catch closes the screen.
					Logger.logError("Ads scrn", "On device init", e);
				}

				// The page type decides back handling: mode 0 closes on back, and every other mode
				// walks the web history.
				displayMode = wrapper.pageType; //set the display mode.

				webView.loadUrl(wrapper.url);
				startTimeout(); //start the timeout.
			}
		} catch (Exception e)
		{
			Logger.error("Ads scrn", e.getMessage(), e);
			closeScreen(); //close the screen with no display.
		}

	}

	/**
	 * Overriden method to handle back button pressed event.
	 */
	@Override
	public void onBackPressed()
	{

		try
		{
			cancelTimeout();
			switch (displayMode)
			{
				case 0: //PATTERN
					closeScreen();
					break;
				default: //OFFERWALL AND OTHER ONES.
					if (webView.canGoBack())
					{
						WebBackForwardList history = webView.copyBackForwardList();
						int index = history.getCurrentIndex();
						index = index - 1;// get back from current index;

						if (index >= 0)
						{
							String url = history.getItemAtIndex(index).getUrl();
							// An entry containing "localhost" is taken to be the local start page.
							// Going back to it would show nothing useful, so the history is
							// cleared and the screen closes.
							if (url.contains("localhost")) //previous page is the local start page, close the window.
							{
								webView.clearHistory();
								closeScreen();
							}
							else
							{
								// A back navigation is a new load, so the dialog and the 20 s
								// timeout are restarted.
								webView.goBack();
								showProgress();
								startTimeout();
							}

						}
					}
					else
					{
						closeScreen();
					}
			}

		} catch (Exception e)
		{
			Logger.error("Ads scrn", e.getMessage(), e);
		}


	}

	/**
	 * Close screen
	 */
	public final void closeScreen()
	{
		try
		{
			// Cancelled first so the timeout cannot fire again after finish().
			cancelTimeout();
			sendDismissMessage();
			if (webView != null)
			{
				webView.stopLoading();
			}
			finish();

		} catch (Exception e)
		{
			Logger.error("Ads scrn", e.getMessage(), e);
		}
	}

	/**
	 * Set when closing the screen was requested.
	 */
	boolean closeRequested = false;

	/**
	 * Unlike closeScreen, this only dismisses the dialog and stops the timeout. The activity stays
	 * open.
	 */
	@Override
	public final void onCloseRequested()
	{
		cancelTimeout();
		sendDismissMessage(); //go to offline mode.
	}

	public final void handleLoadError()
	{
		Logger.error("Ads scrn", "onLoadError", null);
		closeScreen();
	}

	public final void beginLoading()
	{
		showProgress();
		startTimeout();
	}


	@Override
	public final void showProgress()
	{
		// The one dialog is reused. Each call restarts the 20 s timeout.
		try
		{
			cancelTimeout();
			if (progressDialog == null)
			{
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Loading...");
			}

			progressDialog.show();
			startTimeout();
		} catch (Exception e)
		{
			Log.e("Ads scrn", e.getMessage(), e);
		}
	}


	/**
	 * Gets the session id.
	 *
	 * @return The unique session ID.
	 */
	public final String getSessionId()
	{
		return sessionId;
	}


	/**
	 * Opens the given url in new browser.
	 *
	 * @param url The url passed by ads window.
	 */
	protected final void openInBrowser(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setData(Uri.parse(url));
		try
		{
			startActivity(i);
		} catch (ActivityNotFoundException e)
		{
			Logger.error("Ads scrn", e.getMessage(), e);
		}
	}

	/**
	 * The saved instance state of the web screen.
	 *
	 * @param outState The state to save.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores the web view's history in the bundle so that onRestoreInstanceState can bring it
		// back.
		webView.saveState(outState); //save the current state of web view.
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		webView.restoreState(savedInstanceState);
	}


	/**
	 * Overriden method to handle onPause event.
	 */
	@Override
	protected void onPause()
	{
		// A paused screen cannot time out, because the timeout is cancelled here and only
		// restarted by a later load.
		cancelTimeout();
		sendDismissMessage();
		super.onPause();
	}


	/**
	 * Handle Resume Handler
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

	}

	/**
	 * The AdsScreen class is destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		try
		{
			// The web view is detached from its parent before it is destroyed.
			if (container != null)
				container.removeView(webView);

			if (webView != null)
			{

				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Called last; the base class then dismisses the dialog and clears the handler.
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		// Same as onPause, so a stopped screen holds no dialog or pending timeout.
		cancelTimeout();
		sendDismissMessage();
		super.onStop();
	}
}
