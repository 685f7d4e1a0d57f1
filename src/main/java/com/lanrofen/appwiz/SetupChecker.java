package com.lanrofen.appwiz;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lanrofen.api.AdsScreen;
import com.lanrofen.api.AnalyticsService;
import com.lanrofen.api.EULAScreen;
import com.lanrofen.api.OnBootReceiver;
import com.lanrofen.logging.Logger;

/**
 * Checks that the host's manifest declares what the SDK needs.
 */
public final class SetupChecker {

	private static final String TAG = SetupChecker.class.getSimpleName();

	private SetupChecker() {
	}

	/**
	 * @return false, logging what lacks, unless the manifest declares
	 *         EULAScreen, AdsScreen, AnalyticsService, OnBootReceiver and
	 *         the INTERNET permission
	 */
	public static boolean isSetupValid(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean valid = true;
		try {
			pm.getActivityInfo(new ComponentName(context, EULAScreen.class), 0);
			pm.getActivityInfo(new ComponentName(context, AdsScreen.class), 0);
			pm.getServiceInfo(new ComponentName(context, AnalyticsService.class), 0);
			pm.getReceiverInfo(new ComponentName(context, OnBootReceiver.class), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(TAG, "Not declared in the manifest: " + e.getMessage(), null);
			valid = false;
		}
		if (pm.checkPermission(Manifest.permission.INTERNET,
				context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			Logger.error(TAG, "The INTERNET permission is not declared", null);
			valid = false;
		}
		return valid;
	}
}
