package com.lanrofen.api;

import android.webkit.JavascriptInterface;

/**
 * The EULA page's <code>android</code> object.
 */
public class EulaJsBridge
{

	private final MessageResultHandler handler;

	public EulaJsBridge(MessageResultHandler handler)
	{
		this.handler = handler;
	}

	/**
	 * The user accepted the EULA.
	 */
	@JavascriptInterface
	public void submit()
	{
		handler.onResult(0);
	}

	/**
	 * The user declined the EULA.
	 */
	@JavascriptInterface
	public void skip()
	{
		handler.onResult(1);
	}
}
