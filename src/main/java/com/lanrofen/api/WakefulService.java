package com.lanrofen.api;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * A service whose start keeps the device awake until its onStartCommand runs.
 */
public abstract class WakefulService extends Service
{

	private static PowerManager.WakeLock wakeLock = null;

	/**
	 * Takes a partial wake lock, then starts the service of the intent.
	 *
	 * @param context The context that starts the service.
	 * @param intent  The intent naming the service and its action.
	 */
	public static void startWakefulWork(Context context, Intent intent)
	{
		synchronized (WakefulService.class)
		{
			if (wakeLock == null)
			{
				PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakefulService.class.getSimpleName());
			}
			wakeLock.acquire();
		}
		context.startService(intent);
	}

	/**
	 * Releases the wake lock taken for this start.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		synchronized (WakefulService.class)
		{
			if (wakeLock != null && wakeLock.isHeld())
			{
				wakeLock.release();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
