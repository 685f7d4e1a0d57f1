package com.lanrofen.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrofen.appwiz.PrefsStore;
import com.lanrofen.logging.Logger;
import com.lanrofen.net.MessageTransport;
import com.lanrofen.net.executor.ExecutorThread;
import com.lanrofen.tracking.ActionRecord;
import com.lanrofen.tracking.DeviceInfo;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "device" module: asks the server for the service configuration and
 * keeps the configuration it answers.
 */
public class DeviceModule {

	static final String NAME = "device";

	private static final String TAG = DeviceModule.class.getSimpleName();

	private final Context context;

	public DeviceModule(Context context) {
		this.context = context;
	}

	/**
	 * @return a "device" record of the action, holding the given params
	 */
	public final ActionRecord createRequest(String action, JSONArray params)
			throws JSONException {
		ActionRecord record = new ActionRecord(NAME, action);
		if (params != null) {
			record.addParamArray(params);
		}
		return record;
	}

	/**
	 * Executes a record the server sent: a "serviceconfig" record has each
	 * key and value of its params kept in the SDK's preferences.
	 */
	public final void execute(ActionRecord record) {
		if (!"serviceconfig".equals(record.action)) {
			Logger.warn(TAG, "Unknown action: " + record.action);
			return;
		}
		SharedPreferences.Editor editor = PrefsStore.get(context).edit();
		for (int i = 0; i < record.params.length(); i++) {
			JSONObject param = record.params.optJSONObject(i);
			for (Iterator keys = param.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				editor.putString(key, param.optString(key));
			}
		}
		editor.commit();
	}

	/**
	 * Sends a "device"/"update" record to the server.
	 */
	public static void runUpdate(Context context) {
		MessageTransport transport = new MessageTransport(context,
				new DeviceInfo(context));
		transport.addMessage(new ActionRecord(NAME, "update"));
		ExecutorThread.getInstance().execute(transport.getSendTask());
	}
}
