package com.lanrofen.api;

import com.lanrofen.logging.Logger;
import com.lanrofen.net.HttpSendTask;
import com.lanrofen.net.executor.ExecutorThread;
import com.lanrofen.net.executor.ResponseListener;

/**
 * Sends a failed request of the service again, up to three sends in all.
 */
public class ServiceErrorHandler implements ResponseListener
{

	private static final String logTag = ServiceErrorHandler.class.getSimpleName();

	private static final int MAX_SENDS = 3;
	private static final int RETRY_DELAY = 1000;

	/**
	 * @param service The service whose requests fail here.
	 */
	public ServiceErrorHandler(AnalyticsService service)
	{
	}

	/**
	 * @param sender  The HttpSendTask that failed.
	 * @param errCode The error code.
	 */
	@Override
	public void onError(Object sender, int errCode)
	{
		HttpSendTask task = (HttpSendTask) sender;
		Logger.warn(logTag, "Send " + task.getSentCount() + " failed, error " + errCode);
		if (task.getSentCount() < MAX_SENDS)
		{
			task.setDelay(RETRY_DELAY);
			ExecutorThread.getInstance().execute(task);
		}
	}
}
