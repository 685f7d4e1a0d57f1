package com.lanrofen.api;

/**
 * Receives the user's answer to the EULA.
 */
public interface EulaActionListener
{
	void onSubmitPressed();

	void onSkipPressed();
}
