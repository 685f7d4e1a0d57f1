package com.lanrofen.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Reports a load error of the EULA page to the screen.
 */
public class EulaLoadErrorHandler extends Handler
{

	private final EULAScreen screen;

	public EulaLoadErrorHandler(EULAScreen screen)
	{
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg)
	{
		screen.handleLoadError();
	}
}
