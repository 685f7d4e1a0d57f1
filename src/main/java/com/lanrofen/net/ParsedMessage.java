package com.lanrofen.net;

import com.lanrofen.appwiz.SdkUtils;
import com.lanrofen.logging.Logger;
import com.lanrofen.tracking.ActionRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is similar to ActionRecord, but used for parsing received
 * response.
 */
public class ParsedMessage implements Serializable {

	private static final String TAG = ParsedMessage.class.getSimpleName();

	public static String NULL_CODE = "null";

	public static String ERROR_CODE = "error";

	public String type = "";

	/**
	 * Time stamp of the message received
	 */
	public String timeStamp = "";

	/**
	 * Error code ("null" if no error)
	 */
	public String code = "";

	/**
	 * Module action message.(Can be any text message while error code is null)
	 */
	public String message = "";

	/**
	 * List with executed module
	 */
	public ArrayList modules = new ArrayList();

	/**
	 * Creates new instance
	 */
	public ParsedMessage() {
		this.message = "";
		this.timeStamp = "";
		this.code = "";
		this.type = "";
	}

	/**
	 * Designed for create new object and assign values from the specified
	 * string.
	 * 
	 * @param rawJson
	 *            input data in JSON format.
	 */
	public ParsedMessage(String rawJson) {
		try {
			String json = SdkUtils.unescapeJava(rawJson);
			Logger.debug(TAG, "Received Message: " + json);

			JSONObject messageRoot = new JSONObject(json)
					.getJSONObject("message");

			JSONObject errorObject = messageRoot.getJSONObject("error");
			code = errorObject.getString("code");
			message = errorObject.getString("message");

			if (this.code.compareTo(NULL_CODE) == 0) {
				JSONObject info = messageRoot.getJSONObject("info");
				timeStamp = info.getString("time_stamp");

				JSONArray results = messageRoot.getJSONArray("module");
				int resultsCount = results.length();
				for (int i = 0; i < resultsCount; i++) {
					JSONObject result = results.getJSONObject(i);
					ActionRecord pm = new ActionRecord(
							result.getString("name"), result
									.getString("action"));
					modules.add(pm);
					pm.addParamArray(result.getJSONArray("action_params"));
				}
			}
		} catch (Exception exc) {
			this.code = ERROR_CODE;
			this.message = exc.getMessage();
			Logger.error(TAG, exc.getMessage() + "\nJson data: " + rawJson, exc);
		}

	}

	public final Iterator getModules() {
		return modules.iterator();
	}

}
