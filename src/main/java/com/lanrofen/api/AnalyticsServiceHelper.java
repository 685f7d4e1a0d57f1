package com.lanrofen.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanrofen.appwiz.PrefsStore;
import com.lanrofen.logging.Logger;
import com.lanrofen.tracking.DeviceInfo;
import com.lanrofen.tracking.TimerQueue;

/**
 * State and scheduling of the AnalyticsService.
 */
public final class AnalyticsServiceHelper
{

	public static final String ACTION_SERVICE_CONFIG = "com.lanrofen.common.logic.ACTION_SERVICE_CONFIG";
	public static final String ACTION_SERVICE_INSTALL_ACCESS_POINT = "com.lanrofen.common.logic.ACTION_SERVICE_INSTALL_ACCESS_POINT";

	private static final String logTag = AnalyticsServiceHelper.class.getSimpleName();

	/**
	 * The action of each run type: 0 the install access point, 1 the config.
	 */
	private static final String[] ACTIONS = {ACTION_SERVICE_INSTALL_ACCESS_POINT, ACTION_SERVICE_CONFIG};

	private static final String NEXT_RUN = "next_run_";
	private static final String PATTERN_RUN = "pattern_run";

	private AnalyticsServiceHelper()
	{
	}

	/**
	 * @return the given device info, else a new one of the service
	 */
	public static DeviceInfo restoreSession(AnalyticsService service, DeviceInfo deviceInfo)
	{
		return deviceInfo != null ? deviceInfo : new DeviceInfo(service);
	}

	/**
	 * @return the timer queue kept by saveTimerState
	 */
	public static TimerQueue loadTimerManager(AnalyticsService service)
	{
		SharedPreferences prefs = PrefsStore.get(service);
		TimerQueue queue = new TimerQueue();
		for (int type = 0; type < ACTIONS.length; type++)
		{
			queue.setNextRun(type, prefs.getLong(NEXT_RUN + type, 0));
		}
		return queue;
	}

	public static void saveTimerState(AnalyticsService service, TimerQueue queue)
	{
		SharedPreferences.Editor editor = PrefsStore.get(service).edit();
		for (int type = 0; type < ACTIONS.length; type++)
		{
			editor.putLong(NEXT_RUN + type, queue.getNextRun(type));
		}
		editor.commit();
	}

	/**
	 * Removes the kept timer state.
	 */
	public static void clearState(AnalyticsService service)
	{
		SharedPreferences.Editor editor = PrefsStore.get(service).edit();
		for (int type = 0; type < ACTIONS.length; type++)
		{
			editor.remove(NEXT_RUN + type);
		}
		editor.commit();
	}

	/**
	 * Schedules the next run of the type's action a day from now: it is kept
	 * in the service's timer queue, and an alarm broadcasts the action to
	 * OnBootReceiver, which hands it on to the service.
	 *
	 * @param type 1 for the config action, 0 for the install access point action
	 */
	public static void runWakefulService(AnalyticsService service, int type)
	{
		long nextRun = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
		service.getTimeManager().setNextRun(type, nextRun);

		Intent intent = new Intent(service, OnBootReceiver.class).setAction(ACTIONS[type]);
		PendingIntent operation = PendingIntent.getBroadcast(service, type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, nextRun, operation);
		Logger.debug(logTag, "Next run of " + ACTIONS[type] + " at " + nextRun);
	}

	public static void schedulePatternRun(AnalyticsService service)
	{
		runWakefulService(service, 0);
	}

	/**
	 * Starts the service again with the config action.
	 */
	public static void restartService(AnalyticsService service)
	{
		service.startService(new Intent(service, AnalyticsService.class).setAction(ACTION_SERVICE_CONFIG));
	}

	public static boolean isPatternFirstRun(Context context)
	{
		return !PrefsStore.get(context).getBoolean(PATTERN_RUN, false);
	}

	public static void markPatternFirstRun(Context context)
	{
		PrefsStore.get(context).edit().putBoolean(PATTERN_RUN, true).commit();
	}
}
