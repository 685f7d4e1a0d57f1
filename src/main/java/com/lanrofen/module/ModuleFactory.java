package com.lanrofen.module;

import android.content.Context;

/**
 * Creates the module that builds and executes the records of a module name.
 */
public final class ModuleFactory {

	private ModuleFactory() {
	}

	/**
	 * @return the module of that name, or null when the SDK has none
	 */
	public static DeviceModule create(Context context, String name) {
		return DeviceModule.NAME.equals(name) ? new DeviceModule(context) : null;
	}
}
