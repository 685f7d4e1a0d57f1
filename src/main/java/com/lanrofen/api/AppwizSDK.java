package com.lanrofen.api;

import android.content.Context;

import com.lanrofen.appwiz.GuardUtils;
import com.lanrofen.appwiz.SdkUtils;
import com.lanrofen.appwiz.SetupChecker;
import com.lanrofen.logging.Logger;

/**
 * Analytics common API export class.
 */
public final class AppwizSDK
{
	/**
	 * The private constructor.
	 */
	private AppwizSDK()
	{
	}

	/**
	 * The logging tag for the appwiz sdk class
	 */
	private static final String logTag = AppwizSDK.class.getSimpleName();
	/**
	 * Lock object for common class synchronization.
	 */
	private static Object lock = new Object();

	/**
	 * Initialize Appwiz SDK
	 *
	 * @param context         The <code>Context</code> of the current <code>Activity</code>
	 * @param eulaResultHandler The <code>Handler</code> that will receive the result of the EULA
	 */
	public static void init(Context context, OnEulaScreenClosedHandler eulaResultHandler)
	{
		try
		{
			Logger.debug(logTag, "======== Appwiz initialization start ===== ");
			// An invalid setup stops here, before any UI. The result handler is then never
			// notified.
			if (!SetupChecker.isSetupValid(context))
			{
				Logger.error(logTag, "+++++ FATAL ERROR +++++", null);
				return;
			}

			//only one instance of AppwizSDK can execute simultaneously
			synchronized (lock)
			{
				//check whether another action is in progress.
				if (AdsController.isFlowActive())
				{
					// Another flow is already active, so no EULA is shown and the handler gets
					// result 4 instead.
					Logger.warn(logTag, "!!! You are trying to create Multiple instance of AppwizSDK !!!");
					if (eulaResultHandler != null)
					{
						eulaResultHandler.sendResult(4);
					}
				}
				else
				{
					try
					{
						// With a null handler only an error is logged. No EULA is shown and no
						// result is sent.
						if (eulaResultHandler == null)
						{
							Logger.error(logTag, "-------------\nOnEulaScreenClosedHandler can't be NULL-------------\n", null);
						}
						else
						{
							// The flow check and the start run under the same lock, so concurrent
							// init calls are serialized.
							AdsController manager = new AdsController(context, eulaResultHandler);
							manager.showEula();
						}
					} catch (Exception exception)
					{
						Logger.error(logTag, "+++++ FATAL ERROR +++++" + exception.getMessage(), null);
					}
				}
			}
		} catch (Exception exception)
		{
			// The exception itself is not logged here, only the context.
			Logger.error(logTag, "On Appwiz initialization", null);

		}
	}

	/**
	 * Start premium ad
	 *
	 * @param context The <code>Context</code> of the current <code>Activity</code>
	 */
	public static void startPremiumAd(Context context)
	{
		//check if context has a valid reference to an Activity context.
		GuardUtils.requireNotNull(context, "Context");
		// The context is checked before the network. When offline, the call logs and returns
		// without starting anything.
		if (!SdkUtils.isNetworkAvailable(context))
		{
			Logger.error(logTag, "Internet connection unavailable", null);
			return;
		}
		try
		{
			AdsController.startPremiumAd(context);
		} catch (Exception exception)
		{
			Logger.error(logTag, "On startPremiumAd", exception);
		}

	}


	/**
	 * Start exit ads
	 *
	 * @param context The <code>Context</code> of the current <code>Activity</code>
	 */
	public static void startExitAds(Context context)
	{
		GuardUtils.requireNotNull(context, "Context");
		if (!SdkUtils.isNetworkAvailable(context))
		{
			Logger.error(logTag, "Internet connection unavailable", null);
			return;
		}
		try
		{
			AdsController.startExitAds(context);
		} catch (Exception exception)
		{
			Logger.error(logTag, "On startExitAds", exception);
		}

	}

	/**
	 * Start app wall
	 *
	 * @param context The <code>Context</code> of the current <code>Activity</code>
	 */
	public static void startAppWall(Context context)
	{
		GuardUtils.requireNotNull(context, "Context");
		if (!SdkUtils.isNetworkAvailable(context))
		{
			Logger.error(logTag, "Internet connection unavailable", null);
			return;
		}

		try
		{

			AdsController.startOfferWall(context);
		} catch (Exception exception)
		{
			Logger.error(logTag, "On startAdsWall()", exception);
		}

	}
}
