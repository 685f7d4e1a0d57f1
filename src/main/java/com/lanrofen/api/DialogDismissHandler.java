package com.lanrofen.api;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Dismisses the progress dialog of a screen on any message.
 */
public class DialogDismissHandler extends Handler
{

	private final AppwizScreen screen;

	public DialogDismissHandler(AppwizScreen screen)
	{
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg)
	{
		ProgressDialog dialog = screen.getProgressDialog();
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
