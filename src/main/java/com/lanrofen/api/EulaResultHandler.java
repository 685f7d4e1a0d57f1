package com.lanrofen.api;

/**
 * Hands the EULA page's result to the screen's caller and closes the screen.
 */
public class EulaResultHandler implements MessageResultHandler
{

	private final EULAScreen screen;

	public EulaResultHandler(EULAScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onResult(final int resultCode)
	{
		screen.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				screen.sendDismissMessage();
				screen.sendResultBroadcast(resultCode);
				screen.finish();
			}
		});
	}
}
