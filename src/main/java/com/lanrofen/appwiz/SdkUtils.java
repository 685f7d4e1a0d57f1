package com.lanrofen.appwiz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.Scanner;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Common helpers of the SDK.
 */
public final class SdkUtils {

	private SdkUtils() {
	}

	/**
	 * @return true when the active network is connected
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String unescapeJava(String text) {
		return StringEscapeUtils.unescapeJava(text);
	}

	/**
	 * Reads the whole stream as UTF-8 text.
	 */
	public static String readStream(InputStream is) {
		Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";
	}

	/**
	 * @return the current time in milliseconds, as text
	 */
	public static String timestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String concat3(String a, String b, String c) {
		return a + b + c;
	}

	/**
	 * @return true once the user accepted the EULA
	 */
	public static boolean isEulaSigned(Context context) {
		return PrefsStore.get(context).getBoolean(PrefsStore.EULA_SIGNED, false);
	}
}
