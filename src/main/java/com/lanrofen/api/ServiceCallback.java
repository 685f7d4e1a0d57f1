package com.lanrofen.api;

/**
 * The events an ad page signals: close and skip.
 */
public interface ServiceCallback
{
	void onCloseEvent();

	void onSkipEvent();
}
