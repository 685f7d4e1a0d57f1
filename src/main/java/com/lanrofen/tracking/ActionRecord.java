package com.lanrofen.tracking;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One module record of a message: a module name, its action and the
 * action's parameters.
 */
public class ActionRecord {

	/**
	 * Module name
	 */
	public String name = "";

	/**
	 * Module action
	 */
	public String action = "";

	/**
	 * Action parameters
	 */
	public JSONArray params = new JSONArray();

	public ActionRecord(String name, String action) {
		this.name = name;
		this.action = action;
	}

	/**
	 * @return the record as sent in a message's module list
	 */
	public final JSONObject toJson() throws JSONException {
		return new JSONObject().put("name", name).put("action", action)
				.put("action_params", params);
	}

	/**
	 * Appends each element of the array to the parameters.
	 */
	public final void addParamArray(JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			params.put(array.get(i));
		}
	}

	/**
	 * Appends one object holding the map's entries to the parameters.
	 */
	public final void addParamMap(Map map) throws JSONException {
		params.put(new JSONObject(map));
	}
}
