package com.lanrofen.tracking;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device properties sent with every message.
 */
public class DeviceInfo {

	private static String appId = null;

	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * @return the id given to setAppId, else the package name
	 */
	public static String getAppId(Context context) {
		return appId != null ? appId : context.getPackageName();
	}

	public static void setAppId(String id) {
		appId = id;
	}

	public static String getProfile(Context context) {
		return Build.MODEL;
	}

	/**
	 * Builds the device part of a message.
	 * 
	 * @param sequence
	 *            - send sequence number
	 * @return the member text "device":{...}
	 */
	public final String buildParams(int sequence) throws JSONException {
		JSONObject device = new JSONObject();
		device.put("device_id", getDeviceId(context));
		device.put("app_id", getAppId(context));
		device.put("profile", getProfile(context));
		device.put("os_version", Build.VERSION.RELEASE);
		device.put("sequence", sequence);
		return "\"device\":" + device;
	}
}
