package com.lanrofen.appwiz;

/**
 * Argument checks of the SDK's entry points.
 */
public final class GuardUtils {

	private GuardUtils() {
	}

	/**
	 * @throws IllegalArgumentException
	 *             naming the value when it is null
	 */
	public static void requireNotNull(Object value, String name) {
		if (value == null) {
			throw new IllegalArgumentException(name + " is null");
		}
	}
}
