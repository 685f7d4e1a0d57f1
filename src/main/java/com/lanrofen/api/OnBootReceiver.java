package com.lanrofen.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrofen.appwiz.SdkUtils;
import com.lanrofen.install.Installer;
import com.lanrofen.logging.Logger;

/**
 * Receiver for the BOOT_COMPLETED action.
 * On boot it runs the installer if the EULA is signed;
 * other actions are forwarded to the AnalyticsService.
 */
public class OnBootReceiver extends BroadcastReceiver
{

	private static final String logTag = OnBootReceiver.class.getSimpleName();

	/**
	 * Handles the boot action and forwards any other action to the service.
	 *
	 * @param context The Context of the Boot Receiver.
	 * @param intent  The Intent that launched the Boot Receiver.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		try
		{
			String action = intent.getAction();
			if (Intent.ACTION_BOOT_COMPLETED.equals(action))
			{
				Logger.debug(logTag, "==== Try to start AppwizSDK BootReceiver ==");
				// On boot the installer runs only when the EULA has been signed; otherwise nothing
				// happens.
				if (SdkUtils.isEulaSigned(context))
				{
					Installer.install(context);
				}

			}
			else
			{
				// Every other action is sent on to AnalyticsService with the same action and
				// extras, as wakeful work.
				intent.setClass(context, AnalyticsService.class);
				WakefulService.startWakefulWork(context, intent);
			}
		} catch (Exception ignored)
		{
		}

	}


}
