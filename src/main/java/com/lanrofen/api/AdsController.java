package com.lanrofen.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lanrofen.api.browser.WebViewFactory;
import com.lanrofen.appwiz.PrefsStore;
import com.lanrofen.appwiz.SdkUtils;
import com.lanrofen.install.Installer;

/**
 * Runs the EULA flow and starts the ad screens.
 */
public class AdsController implements EulaActionListener
{

	/**
	 * True while a EULA flow waits for its result.
	 */
	private static boolean flowActive = false;

	private final Context context;

	private final OnEulaScreenClosedHandler resultHandler;

	private EulaEventReceiver receiver = null;

	public AdsController(Context context, OnEulaScreenClosedHandler resultHandler)
	{
		this.context = context;
		this.resultHandler = resultHandler;
	}

	public static boolean isFlowActive()
	{
		return flowActive;
	}

	/**
	 * Gives 0 at once when the EULA is signed, else shows the EULA screen and waits for its result.
	 */
	public final void showEula()
	{
		if (SdkUtils.isEulaSigned(context))
		{
			resultHandler.sendResult(0);
			return;
		}
		receiver = new EulaEventReceiver();
		receiver.setListener(this);
		IntentFilter filter = new IntentFilter("android.intent.action.EULA_EVENT");
		if (Build.VERSION.SDK_INT >= 33)
		{
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			context.registerReceiver(receiver, filter);
		}
		flowActive = true;
		context.startActivity(new Intent(context, EULAScreen.class));
	}

	@Override
	public final void onSubmitPressed()
	{
		endFlow();
		PrefsStore.get(context).edit().putBoolean(PrefsStore.EULA_SIGNED, true).commit();
		Installer.install(context);
		resultHandler.sendResult(0);
	}

	@Override
	public final void onSkipPressed()
	{
		endFlow();
		resultHandler.sendResult(1);
	}

	private void endFlow()
	{
		context.unregisterReceiver(receiver);
		flowActive = false;
	}

	public static void startPremiumAd(Context context)
	{
		startAds(context, WebViewFactory.MEDIA_PREMIUM);
	}

	public static void startExitAds(Context context)
	{
		startAds(context, WebViewFactory.MEDIA_EXIT);
	}

	public static void startOfferWall(Context context)
	{
		startAds(context, WebViewFactory.MEDIA_OFFERWALL);
	}

	private static void startAds(Context context, int mediaType)
	{
		context.startActivity(new Intent(context, AdsScreen.class).putExtra("mediatype", mediaType));
	}
}
