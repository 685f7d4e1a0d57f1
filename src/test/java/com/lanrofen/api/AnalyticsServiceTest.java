package com.lanrofen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;

import com.lanrofen.appwiz.PrefsStore;
import com.lanrofen.config.DefaultConfig;
import com.lanrofen.stub.AdServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private AdServer server;

	@Before
	public void startServer() throws Exception {
		server = AdServer.start(0);
		DefaultConfig.serviceUrl = server.url();
		// as in a fresh process: no wake lock made by an earlier test's PowerManager
		ReflectionHelpers.setStaticField(WakefulService.class, "wakeLock", null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the service with the intent, as Android does. */
	private static void run(Intent intent) {
		Robolectric.buildService(AnalyticsService.class, intent).create().startCommand(0, 1);
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	/** The first record of the first message the server received. */
	private JSONObject record() throws Exception {
		waitFor(() -> !server.messages.isEmpty());
		return server.messages.get(0).getJSONArray("module").getJSONObject(0);
	}

	private ShadowAlarmManager.ScheduledAlarm alarm() {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).getNextScheduledAlarm();
	}

	@Test
	public void configRunKeepsTheAdUrlsAndItsAlarmReachesTheService() throws Exception {
		run(new Intent(AnalyticsServiceHelper.ACTION_SERVICE_CONFIG));

		JSONObject record = record();
		assertEquals("device", record.getString("name"));
		assertEquals("serviceconfig", record.getString("action"));
		SharedPreferences prefs = PrefsStore.get(context);
		waitFor(() -> prefs.contains("offerwall_url"));
		assertEquals(server.url() + "ad/premium", prefs.getString("premium_url", null));
		assertEquals(server.url() + "ad/exit", prefs.getString("exit_url", null));
		assertEquals(server.url() + "ad/offerwall", prefs.getString("offerwall_url", null));

		Intent fired = shadowOf(alarm().operation).getSavedIntent();
		assertEquals(AnalyticsServiceHelper.ACTION_SERVICE_CONFIG, fired.getAction());
		new OnBootReceiver().onReceive(context, fired);
		Intent started = shadowOf(context).getNextStartedService();
		assertEquals(AnalyticsService.class.getName(), started.getComponent().getClassName());
		assertEquals(AnalyticsServiceHelper.ACTION_SERVICE_CONFIG, started.getAction());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		run(started);
		assertFalse(lock.isHeld());
	}

	/** Runs the config action against a server giving each send this answer; returns the number of sends. */
	private static int sendsTo(int status, byte[] body) throws Exception {
		AtomicInteger sends = new AtomicInteger();
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", exchange -> {
			sends.incrementAndGet();
			exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		failing.start();
		DefaultConfig.serviceUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
		try {
			run(new Intent(AnalyticsServiceHelper.ACTION_SERVICE_CONFIG));
			waitFor(() -> sends.get() >= 3);
			Thread.sleep(1500);
			return sends.get();
		} finally {
			failing.stop(0);
		}
	}

	@Test
	public void failedOrUnreadableSendIsGivenUpAfterThreeSends() throws Exception {
		assertEquals(3, sendsTo(500, new byte[0]));
		// an answer that is not gzip-compressed is a failed send too
		assertEquals(3, sendsTo(200, "{\"message\":{}}".getBytes("UTF-8")));
	}

	@Test
	public void installAccessPointSendsAnUpdateAndMarksTheFirstRun() throws Exception {
		assertTrue(AnalyticsServiceHelper.isPatternFirstRun(context));
		run(new Intent(AnalyticsServiceHelper.ACTION_SERVICE_INSTALL_ACCESS_POINT));

		JSONObject record = record();
		assertEquals("device", record.getString("name"));
		assertEquals("update", record.getString("action"));
		assertFalse(AnalyticsServiceHelper.isPatternFirstRun(context));
		assertEquals(AnalyticsServiceHelper.ACTION_SERVICE_INSTALL_ACCESS_POINT,
				shadowOf(alarm().operation).getSavedIntent().getAction());
	}

	@Test
	public void bootStartsBothActionsOnlyOnceTheEulaIsSigned() {
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(context).getNextStartedService());

		PrefsStore.get(context).edit().putBoolean(PrefsStore.EULA_SIGNED, true).commit();
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AnalyticsServiceHelper.ACTION_SERVICE_CONFIG, shadowOf(context).getNextStartedService().getAction());
		assertEquals(AnalyticsServiceHelper.ACTION_SERVICE_INSTALL_ACCESS_POINT, shadowOf(context).getNextStartedService().getAction());
	}
}
