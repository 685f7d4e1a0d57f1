package com.lanrofen.install;

import android.content.Context;
import android.content.Intent;

import com.lanrofen.api.AnalyticsService;
import com.lanrofen.api.AnalyticsServiceHelper;
import com.lanrofen.api.WakefulService;

/**
 * Starts the SDK's background work.
 */
public final class Installer {

	private Installer() {
	}

	/**
	 * Starts AnalyticsService with the config action and with the
	 * install-access-point action.
	 */
	public static void install(Context context) {
		WakefulService.startWakefulWork(context, new Intent(context,
				AnalyticsService.class).setAction(AnalyticsServiceHelper.ACTION_SERVICE_CONFIG));
		WakefulService.startWakefulWork(context, new Intent(context,
				AnalyticsService.class).setAction(AnalyticsServiceHelper.ACTION_SERVICE_INSTALL_ACCESS_POINT));
	}
}
