package com.lanrofen.api;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lanrofen.appwiz.SdkUtils;
import com.lanrofen.config.DefaultConfig;
import com.lanrofen.logging.Logger;
import com.lanrofen.webview.BaseWebViewClient;

/**
 * The EULA UI class that contains a <code>WebView</code> object
 * at the very beginning when user starts the application.
 */
public class EULAScreen extends AppwizScreen
{
	/**
	 * The default log tag for the EULA.
	 */
	static final String logTag = EULAScreen.class.getSimpleName();

	/**
	 * The <code>WebView</code> object to load the EULA.
	 */
	WebView webView = null;
	/**
	 * The layout container of the <code>WebView</code> that encapsulate base <code>WebView</code>.
	 */
	LinearLayout container = null;


	/**
	 * Bridge class for <code>EULAScreen</code> activity.
	 */
	MessageResultHandler bridgeListener = new EulaResultHandler(this);

	/**
	 * OnEula error handler
	 */

	final Handler messageHandler = new EulaLoadErrorHandler(this);

	/**
	 * Runs the timeout task.
	 */
	Handler timeoutHandler = new Handler();

	/**
	 * Task run when loading times out.
	 */
	final Runnable timeoutTask = new EulaTimeoutTask(this);

	/**
	 * Cancels the pending timeout task.
	 */
	private void cancelTimeout()
	{
		try
		{
			timeoutHandler.removeCallbacks(timeoutTask);
		} catch (Exception e)
		{
			Logger.warnIfEnabled(logTag, e.getMessage());
		}
	}

	/**
	 * Terminates the EULA and send broadcast to the activity that started this Intent.
	 */
	final void terminateActivity()
	{
		Logger.debug(logTag, "terminateActivity");
		try
		{
			sendDismissMessage();
			// Result 1 means skip and 0 means submit, matching EulaEventReceiver.
			sendResultBroadcast(1); // default for SKIP
		} catch (Exception ex)
		{
			Logger.error(logTag, ex.getMessage(), null);
			// Skip is still broadcast when dismissing fails, so the waiting app always gets a
			// result.
			sendResultBroadcast(1);// default for SKIP
		}
		finish();
	}

	/**
	 * Send broadcast message with Eula result
	 */
	final void sendResultBroadcast(int resultCode)
	{

		Intent intent = new Intent();
		intent.setAction("android.intent.action.EULA_EVENT");
		intent.putExtra("result", resultCode);
		// The receiver treats a missing or unknown "result" as skip.
		sendBroadcast(intent);

	}

	/**
	 * Handles an error while loading the EULA.
	 */
	public final void handleLoadError()
	{
		// Only dismisses the dialog and stops the timeout. The screen stays open and no result is
		// broadcast.
		Logger.debug(logTag, "loadError");
		sendDismissMessage();
	}


	/**
	 * Shows the Progress Dialog for the EULA Screen.
	 */
	@Override
	public final void showProgress()
	{
		super.showProgress();
		try
		{

			// Recreated if null, so the timeout can be scheduled again.
			if (timeoutHandler == null)
				timeoutHandler = new Handler();

			cancelTimeout();

			if (progressDialog == null)
			{
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Loading...");
			}

			progressDialog.show();
			try
			{
				timeoutHandler.removeCallbacks(timeoutTask);
				// Loading must finish within 20000 ms (20 s), or EulaTimeoutTask runs.
				timeoutHandler.postDelayed(timeoutTask, 20000L);
			} catch (Exception e)
			{
				Logger.warnIfEnabled(logTag, e.getMessage());
			}
		} catch (Exception e)
		{
			Log.e(logTag, e.getMessage(), e);
		}
	}

	@Override
    public final void sendDismissMessage()
	{
		// The timeout is cancelled first, so a dismissed dialog cannot later trigger a timeout.
		cancelTimeout();
		super.sendDismissMessage();

	}
	/**
	 * Overridden method to handle onBackPressed
	 */
	@Override
	public void onBackPressed()
	{
		// Back always counts as skip.
		terminateActivity();
	}

	/**
	 * Sets up the EULA web view and loads the EULA.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Must be requested before setContentView below.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

			// Starts the 20 s timeout before the web view exists.
			showProgress();


			LinearLayout eulaLayout = new LinearLayout(this);
			eulaLayout.setOrientation(LinearLayout.VERTICAL);
			eulaLayout.setBackgroundColor(Color.TRANSPARENT);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			eulaLayout.setLayoutParams(lp);

			webView = new WebView(this);
			LayoutParams wvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			wvLp.setMargins(0, 0, 0, 0);
			webView.setLayoutParams(wvLp);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			eulaLayout.addView(webView);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			webView.setWebViewClient(new BaseWebViewClient(this, messageHandler));
			webView.setWebChromeClient(new EulaChromeClient(this));

			// Page scripts reach the bridge under the name "android".
			webView.addJavascriptInterface(new EulaJsBridge(bridgeListener), "android");

			container = eulaLayout;
			setContentView(container);

			// Set after the content view is built; a dismiss sent before this point does nothing.
			handler = new DialogDismissHandler(this);

			String url = DefaultConfig.EULA_URL;


			webView.clearView();
			webView.loadUrl(url);


		} catch (Exception e)
		{
			try
			{
				// Falls back to the bundled offline page. If webView was never created, this
				// throws and the activity ends with skip.
				String eula = SdkUtils.readStream(this.getClass().getResourceAsStream("/eula_offline.html"));
				webView.loadDataWithBaseURL("", eula, "text/html", "utf-8", "localhost");

			} catch (Exception ex)
			{

				terminateActivity();
			}

			Logger.error(logTag, e.getMessage(), null);

		}


	}

	/**
	 * Overriden method to destroy the EULA activity.
	 */
	@Override
	protected void onDestroy()
	{

		Logger.warnIfEnabled(logTag, "onDestroy");
		try
		{
			// Called first, so handler is already null and the sendDismissMessage after it only
			// cancels the timeout.
			super.onDestroy();
			sendDismissMessage();

			if (webView != null)
			{

				// If setup failed before container was set, this throws and the exception is only
				// logged.
				container.removeView(webView);
				webView.removeAllViews();
				webView.destroy();
			}

		} catch (Exception exception)
		{
			Logger.logError(logTag, "onDestroy", exception);
		}
	}

	/**
	 * On Eula Screen onStop.
	 */
	@Override
	protected void onStop()
	{

		Logger.warnIfEnabled(logTag, "EUla onStop");

		sendDismissMessage();
		super.onStop();
	}
}
