package com.lanrofen.logging;

import android.util.Log;

/**
 * The SDK's log: wraps android.util.Log. Debug, info and block messages are
 * written only while debug logging is on for the "Appwiz" tag.
 */
public final class Logger {

	private static final String TAG = "Appwiz";

	private static boolean enabled = false;

	private Logger() {
	}

	/**
	 * Reads whether debug logging is on.
	 */
	public static void init() {
		enabled = Log.isLoggable(TAG, Log.DEBUG);
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void warnIfEnabled(String tag, String msg) {
		if (enabled) {
			warn(tag, msg);
		}
	}

	public static void logBlock(String tag, String msg) {
		debug(tag, msg);
	}

	/**
	 * Writes an error.
	 * 
	 * @param error
	 *            - the cause, may be null
	 */
	public static void error(String tag, String msg, Throwable error) {
		Log.e(tag, String.valueOf(msg), error);
	}

	public static void logError(String tag, String msg, Throwable error) {
		error(tag, msg, error);
	}
}
