package com.lanrofen.api;

/**
 * Ends the EULA screen when its page took too long.
 */
public class EulaTimeoutTask implements Runnable
{

	private final EULAScreen screen;

	public EulaTimeoutTask(EULAScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void run()
	{
		screen.terminateActivity();
	}
}
