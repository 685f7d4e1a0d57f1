package com.lanrofen.api;

/**
 * Closes the ad screen when its page took too long.
 */
public class AdsTimeoutTask implements Runnable
{

	private final AdsScreen screen;

	public AdsTimeoutTask(AdsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void run()
	{
		screen.closeScreen();
	}
}
