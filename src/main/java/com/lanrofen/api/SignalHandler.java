package com.lanrofen.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers the ad page's events, which arrive on another thread, on the main thread.
 */
public class SignalHandler extends Handler
{

	private final ServiceCallback callback;

	public SignalHandler(ServiceCallback callback)
	{
		super(Looper.getMainLooper());
		this.callback = callback;
	}

	public final void postCloseEvent()
	{
		sendEmptyMessage(1);
	}

	public final void postSkipEvent()
	{
		sendEmptyMessage(2);
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			callback.onCloseEvent();
		}
		else
		{
			callback.onSkipEvent();
		}
	}
}
