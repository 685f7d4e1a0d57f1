package com.lanrofen.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base EulaNotifier class
 */
public class EulaEventReceiver extends BroadcastReceiver
{
	/**
	 * Eula result listener.
	 */
	EulaActionListener listener = null;

	/**
	 * set Eula result listener.
	 *
	 * @param handler Listener
	 */
	public final void setListener(EulaActionListener handler)
	{
		listener = handler;
	}

	/**
	 * Process Broadcast message
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Broadcasts that arrive before a listener is set are ignored.
		if (listener != null)
		{
			// A missing extra defaults to 1, which means skip.
			int resultCode = intent.getIntExtra("result", 1);

			switch (resultCode)
			{
				case 0:
				{
					listener.onSubmitPressed();
					break;
				}
				case 1:
				{
					listener.onSkipPressed();
					break;
				}
				// Any code other than 0 or 1 is also handled as skip.
				default:
					listener.onSkipPressed();
			}
		}
	}
}
