package com.lanrofen.api;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lanrofen.appwiz.GuardUtils;
import com.lanrofen.logging.Logger;
import com.lanrofen.module.DeviceModule;
import com.lanrofen.module.ModuleFactory;
import com.lanrofen.net.MessageTransport;
import com.lanrofen.net.executor.ExecutorThread;
import com.lanrofen.net.executor.MessageHandler;
import com.lanrofen.tracking.ActionRecord;
import com.lanrofen.tracking.DeviceInfo;
import com.lanrofen.tracking.TimerQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Background service that handles the SDK's analytics and install actions.
 */
public class AnalyticsService extends WakefulService
{

	public static final String logTag = AnalyticsService.class.getSimpleName();

	static Handler handler = new Handler();
	private static int stateFlag = 0;
	static boolean analyticsStarted = false;
	static Object lock = new Object();

	public static int getStateFlag()
	{
		return stateFlag;
	}

	public static void setStateFlag(int stateFlag)
	{
		AnalyticsService.stateFlag = stateFlag;
	}


	public static void setAnalyticsStarted(boolean started)
	{
		analyticsStarted = started;
	}

	/**
	 * Server response handler
	 */
	private final MessageHandler taskListener = new ServiceResponseHandler(this);
	//Device properties
	DeviceInfo deviceInfo = null;

	@Override
	public IBinder onBind(Intent intent)
	{

		return null;
	}

	private List pendingIds = null;


	@Override
	public void onCreate()
	{
		super.onCreate();
		try
		{

			Logger.debug(logTag, "=== Service created == ");
			// Wrapped as synchronized because start ids are added and removed from different
			// calls. onStartCommand and onDestroy use this list without a null check.
			pendingIds = Collections.synchronizedList(new LinkedList());
			Logger.debug(logTag, "=== START Service initialize === ");


			// Failures while restoring state are only logged. The service keeps running with
			// whatever fields were set.
			deviceInfo = AnalyticsServiceHelper.restoreSession(this, deviceInfo);
			timeManager = AnalyticsServiceHelper.loadTimerManager(this);
			GuardUtils.requireNotNull(timeManager, "Time manager assert failed");
			GuardUtils.requireNotNull(deviceInfo, "Device Info assert failed");

			Logger.debug(logTag, "=== End Service initialize === ");

		} catch (Exception exception)
		{

			Logger.error(logTag, exception.getMessage(), exception);

		}
	}

	@Override
	public void onDestroy()
	{
		Logger.debug(logTag, "Service DESTROYED IDS: " + pendingIds.size());

		// Saved on destroy so that loadTimerManager in the next onCreate can restore it.
		AnalyticsServiceHelper.saveTimerState(this, timeManager);
	}

	private TimerQueue timeManager = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{

			// A null intent throws at getAction. The outer catch logs it, and the start id is then
			// never recorded.
			Logger.debug(AnalyticsService.logTag, "=== Service onStartCommand === id: " + startId + "startIds: " + pendingIds.size() + "Service flag: " + flags);
			final String action = intent.getAction();

			pendingIds.add(startId);
			Logger.logBlock(AnalyticsService.logTag, "Not tested: setServiceLastRun");

			Logger.debug(logTag, "Action: " + action);

			// The config action and the start-analytics action both take this same path.
			if ("com.lanrofen.common.logic.ACTION_SERVICE_CONFIG".equals(action) || "com.lanrofen.common.logic.ACTION_SERVICE_START_ANALYTICS".equals(action))
			{
				// State is cleared before the run is scheduled and the config request is sent.
				AnalyticsServiceHelper.clearState(this);

				AnalyticsServiceHelper.runWakefulService(this, 1);
				try
				{
					Logger.init();

					ArrayList<ActionRecord> requests = new ArrayList<>();

					deviceInfo = AnalyticsServiceHelper.restoreSession(this, deviceInfo);

					// Sends a single "serviceconfig" request built by the device module.
					requests.add(ModuleFactory.create(this, "device").createRequest("serviceconfig", null));
					sendRequests(requests);
				} catch (Exception exception)
				{
					Logger.error(logTag, exception.getMessage(), exception);
				}

			}
			else if ("com.lanrofen.common.logic.ACTION_SERVICE_INSTALL_ACCESS_POINT".equals(action))
			{
				Logger.debug(logTag, "ACTION_SERVICE_INSTALL_ACCESS_POINT");
				try
				{
					Logger.debug("Main activity", "Start executeInstallWork");
					DeviceModule.runUpdate(this);

					if (AnalyticsServiceHelper.isPatternFirstRun(this))
					{
						AnalyticsServiceHelper.markPatternFirstRun(this);
					}

				} catch (Exception e)
				{
					e.printStackTrace();
					Logger.error(logTag, e.getMessage(), e);
				}

				// Outside the try, so the pattern run is scheduled even when the update above
				// failed.
				AnalyticsServiceHelper.schedulePatternRun(this); // execution scheduler

				try
				{
					if (!pendingIds.isEmpty())
					{
						// Removes the oldest recorded id, which need not be this startId. The
						// config branch never removes one.
						pendingIds.remove(0);
					}
				} catch (Exception e)
				{
					Logger.logError(logTag, "on requestSoftStopService", e);

				}


			}
			Logger.debug(logTag, "=== END Service onStartCommand  === id: " + startId);

		} catch (Exception exception)
		{
			Logger.error(logTag, exception.getMessage(), exception);

		}
		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * Sends the given requests to the server.
	 *
	 * @param requests The list of requests to be sent.
	 */
	protected final void sendRequests(ArrayList requests)
	{
		final int count = requests.size();
		// An empty list creates no transport and sends nothing.
		if (count > 0)
		{

			MessageTransport task = new MessageTransport(this, deviceInfo);
			task.setMessageHandler(taskListener);
			task.setListener(new ServiceErrorHandler(this));


			for (int i = 0; i < count; i++)
			{

				try
				{
					// An element that fails to add is skipped; the rest are still sent.
					task.addMessage((ActionRecord) requests.get(i));
				} catch (Exception exception)
				{
					exception.printStackTrace();

				}

			}

			// Sent on the executor thread, not the service thread. Replies go to taskListener and
			// errors go to ServiceErrorHandler.
			ExecutorThread.getInstance().execute(task.getSendTask());


		}
	}

	public final TimerQueue getTimeManager()
	{
		return timeManager;
	}


	/**
	 * Initializes the services tasks.
	 */
	protected final void initServices()
	{
		// Mode 1 runs first, then mode 0, and then the service is restarted.
		AnalyticsServiceHelper.runWakefulService(this, 1);
		AnalyticsServiceHelper.runWakefulService(this, 0);
		AnalyticsServiceHelper.restartService(this);
	}
}
