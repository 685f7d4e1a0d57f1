package com.lanrofen.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Abstract class for Analytics Screen
 */
public abstract class AppwizScreen extends Activity
{
	/**
	 * The progress dialog.
	 */
	protected ProgressDialog progressDialog = null;

	/**
	 * <code>Message</code> handler
	 */
	protected Handler handler = null;

	/**
	 * OnCloseRequested method
	 */
	public void onCloseRequested()
	{
		// By default a close request only dismisses the dialog; subclasses may do more.
		sendDismissMessage();
	}

	/**
	 * Does nothing here; the ad and EULA screens override it to show a dialog and start their
	 * timeout.
	 */
	public void showProgress()
	{
	}

	/**
	 * Get progress reference
	 *
	 * @return The progress dialog reference
	 */
	public final ProgressDialog getProgressDialog()
	{
		return progressDialog;
	}

	/**
	 * <code>Message</code> sender
	 */
	public void sendDismissMessage()
	{
		if (handler != null)
		{
			// Message 0 is the dismiss signal. Until a subclass sets handler, and again after
			// onDestroy, this call does nothing.
			handler.sendEmptyMessage(0);
		}
	}


	@Override
	protected void onDestroy()
	{
		if (progressDialog != null)
			progressDialog.dismiss();

		// Cleared after the dialog is dismissed, so later sendDismissMessage calls are no-ops.
		handler = null;
		progressDialog = null;
		super.onDestroy();
	}
}
