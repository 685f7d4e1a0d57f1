package com.lanrofen.api;

import android.os.Handler;
import android.os.Message;

/**
 * Developer eula closed listener handler
 */
public abstract class OnEulaScreenClosedHandler extends Handler
{
	/**
	 * the eula results handler of the AppwizSDK.
	 *
	 * @param eventId The result code of the EULA screen.
	 */
	public abstract void continueToApp(int eventId);

	/**
	 * Send result to Handler
	 *
	 * @param what result code for the message
	 */
	public final void sendResult(int what)
	{
		// The result code travels as the message's what field, so continueToApp runs on this
		// handler's looper thread.
		sendEmptyMessage(what);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// The method is final, so every message, whatever its code, reaches continueToApp.
		continueToApp(msg.what);
	}


}
