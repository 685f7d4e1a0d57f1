package com.lanrofen.tracking2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanrofen.config.DefaultConfig;
import com.lanrofen.stub.AdServer;
import com.lanrofen.tracking.DeviceInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {

	private AdServer server;

	@Before
	public void startServer() throws Exception {
		server = AdServer.start(0);
		DefaultConfig.serviceUrl = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
		DeviceInfo.setAppId(null);
	}

	/** Waits for the n-th message the server receives. */
	private JSONObject message(int n) throws InterruptedException {
		for (int i = 0; i < 100 && server.messages.size() <= n; i++) {
			Thread.sleep(100);
		}
		return server.messages.get(n);
	}

	private static JSONObject hit(JSONObject message) throws Exception {
		JSONObject record = message.getJSONArray("module").getJSONObject(0);
		assertEquals("analytics", record.getString("name"));
		assertEquals("write", record.getString("action"));
		return record.getJSONArray("action_params").getJSONObject(0);
	}

	@Test
	public void eventsReachTheServerAsAnalyticsRecords() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TrackerManager tm = TrackerManager.getInstance(context);
		tm.setDeviceId("host-7");
		tm.sendEvent("game", "level_up", "level 2", 1700000000000L);
		tm.sendEventWithName("media", "impression", "show", "feed2", null);

		JSONObject first = message(0);
		assertEquals("host-7", first.getJSONObject("device").getString("app_id"));
		assertEquals(0, first.getJSONObject("device").getInt("sequence"));
		JSONObject event = hit(first);
		assertEquals("event", event.getString("event"));
		assertEquals("game", event.getString("event_category"));
		assertEquals("level_up", event.getString("event_action"));
		assertEquals("level 2", event.getString("event_label"));
		assertEquals("1700000000000", event.getString("device_timestamp"));
		assertEquals(context.getPackageName(), event.getString("tracking_id"));
		assertTrue(event.getLong("sent_timestamp") > 0);

		JSONObject named = hit(message(1));
		assertEquals("impression", named.getString("event"));
		assertEquals("feed2", named.getString("event_label"));
		assertFalse(named.has("device_timestamp"));
		assertEquals(context.getPackageName(), named.getString("tracking_id"));

		tm.stop();
		TrackerManager.getInstance(context).sendEvent("game", "quit", "menu", null);
		JSONObject after = hit(message(2));
		assertEquals("quit", after.getString("event_action"));
		assertEquals(context.getPackageName(), after.getString("tracking_id"));
	}
}
