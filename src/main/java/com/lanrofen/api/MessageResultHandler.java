package com.lanrofen.api;

/**
 * Receives the result code the EULA page gives.
 */
public interface MessageResultHandler
{
	void onResult(int resultCode);
}
