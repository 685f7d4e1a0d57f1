package com.lanrofen.appwiz;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one SharedPreferences file of the SDK.
 */
public final class PrefsStore {

	/**
	 * Key of the flag set once the user accepted the EULA.
	 */
	public static final String EULA_SIGNED = "eula_signed";

	private static final String NAME = "appwiz";

	private static final String DISPLAY_TIME = "display_time";

	private PrefsStore() {
	}

	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the current time as the time an ad was last displayed.
	 */
	public static void setDisplayTime(Context context) {
		get(context).edit().putLong(DISPLAY_TIME, System.currentTimeMillis()).commit();
	}
}
