package com.lanrofen.config;

/**
 * Server addresses of the SDK.
 */
public final class DefaultConfig {

	private DefaultConfig() {
	}

	/**
	 * The ad server that the messages are posted to; a host may point it
	 * elsewhere. The default is the stand-in server on this machine.
	 */
	public static String serviceUrl = "http://127.0.0.1:8088/";

	/**
	 * The EULA page.
	 */
	public static final String EULA_URL = "http://127.0.0.1:8088/eula";
}
