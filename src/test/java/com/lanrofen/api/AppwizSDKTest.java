package com.lanrofen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrofen.appwiz.PrefsStore;
import com.lanrofen.appwiz.SdkUtils;
import com.lanrofen.config.DefaultConfig;
import com.lanrofen.stub.AdServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppwizSDKTest {

	private final List<Integer> results = new ArrayList<Integer>();
	private final OnEulaScreenClosedHandler resultHandler = new OnEulaScreenClosedHandler() {
		@Override
		public void continueToApp(int eventId) {
			results.add(eventId);
		}
	};
	private AdServer server;
	private Activity host;

	@Before
	public void startHost() throws Exception {
		server = AdServer.start(0);
		DefaultConfig.serviceUrl = server.url();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen that the host's last call started. */
	private <T extends Activity> T started(Class<T> screen) {
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private EULAScreen initEula() {
		AppwizSDK.init(host, resultHandler);
		return started(EULAScreen.class);
	}

	private AdsScreen openAd(Consumer<Context> adCall) {
		adCall.accept(host);
		return started(AdsScreen.class);
	}

	private static WebView webView(Activity screen) {
		ViewGroup content = screen.findViewById(android.R.id.content);
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private static EulaJsBridge eulaPage(EULAScreen screen) {
		return (EulaJsBridge) shadowOf(webView(screen)).getJavascriptInterface("android");
	}

	private static AdsJSInterface adPage(AdsScreen screen) {
		return (AdsJSInterface) shadowOf(webView(screen)).getJavascriptInterface("android");
	}

	private static WebViewClient client(Activity screen) {
		return shadowOf(webView(screen)).getWebViewClient();
	}

	/** Runs the service's config job, which keeps the ad URLs. */
	private void configure() throws InterruptedException {
		Robolectric.buildService(AnalyticsService.class,
				new Intent(AnalyticsServiceHelper.ACTION_SERVICE_CONFIG)).create().startCommand(0, 1);
		for (int i = 0; i < 100 && !PrefsStore.get(host).contains("offerwall_url"); i++) {
			Thread.sleep(100);
		}
	}

	/** The analytics events the server received, once there are n. */
	private List<String> events(int n) throws Exception {
		List<String> events = new ArrayList<String>();
		for (int i = 0; i < 100 && events.size() < n; i++) {
			Thread.sleep(100);
			events.clear();
			for (JSONObject message : new ArrayList<JSONObject>(server.messages)) {
				JSONObject record = message.getJSONArray("module").getJSONObject(0);
				if ("analytics".equals(record.getString("name"))) {
					events.add(record.getJSONArray("action_params").getJSONObject(0).getString("event_action"));
				}
			}
		}
		return events;
	}

	private Intent browser() {
		Intent intent = shadowOf(host.getApplication()).getNextStartedActivity();
		return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) ? intent : null;
	}

	@Test
	public void acceptedEulaGivesZeroAndStartsTheService() {
		EULAScreen eula = initEula();
		assertEquals(DefaultConfig.EULA_URL, shadowOf(webView(eula)).getLastLoadedUrl());
		assertTrue(AdsController.isFlowActive());

		eulaPage(eula).submit();
		idle();
		assertEquals(Arrays.asList(0), results);
		assertTrue(eula.isFinishing());
		assertFalse(AdsController.isFlowActive());
		assertTrue(SdkUtils.isEulaSigned(host));
		assertEquals(AnalyticsServiceHelper.ACTION_SERVICE_CONFIG, shadowOf(host).getNextStartedService().getAction());

		AppwizSDK.init(host, resultHandler);
		idle();
		assertEquals(Arrays.asList(0, 0), results);
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void skipBackAndTimeoutEachGiveOne() {
		eulaPage(initEula()).skip();
		idle();
		initEula().onBackPressed();
		idle();
		initEula();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(Arrays.asList(1, 1, 1), results);
		assertFalse(SdkUtils.isEulaSigned(host));
		assertNull(shadowOf(host).getNextStartedService());
	}

	@Test
	public void eulaPageErrorsAndProgressDismissTheDialogAndLinksOpenTheBrowser() {
		EULAScreen eula = initEula();
		WebView web = webView(eula);
		assertTrue(eula.getProgressDialog().isShowing());
		client(eula).onReceivedError(web, WebViewClient.ERROR_CONNECT, "", DefaultConfig.EULA_URL);
		idle();
		assertFalse(eula.getProgressDialog().isShowing());
		eula.showProgress();
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		idle();
		assertFalse(eula.getProgressDialog().isShowing());

		assertTrue(client(eula).shouldOverrideUrlLoading(web, "http://127.0.0.1/terms"));
		assertEquals("http://127.0.0.1/terms", browser().getDataString());
		shadowOf(host.getApplication()).checkActivities(true);
		assertTrue(client(eula).shouldOverrideUrlLoading(web, "noapp:terms"));
		assertFalse(eula.isFinishing());
		eula.onBackPressed();
		idle();
	}

	@Test
	public void secondInitDuringAFlowGivesFour() {
		EULAScreen eula = initEula();
		AppwizSDK.init(host, resultHandler);
		idle();
		assertEquals(Arrays.asList(4), results);
		assertNull(shadowOf(host).getNextStartedActivity());
		eulaPage(eula).skip();
		idle();
	}

	@Test
	public void initWithAScreenMissingFromTheManifestStartsNothing() {
		shadowOf(host.getPackageManager()).removeActivity(new ComponentName(host, EULAScreen.class));
		AppwizSDK.init(host, resultHandler);
		idle();
		assertTrue(results.isEmpty());
		assertNull(shadowOf(host).getNextStartedActivity());
		assertFalse(AdsController.isFlowActive());
	}

	@Test
	public void eachAdCallOpensTheUrlTheConfigKept() throws Exception {
		assertTrue(openAd(AppwizSDK::startPremiumAd).isFinishing());

		configure();
		AdsScreen premium = openAd(AppwizSDK::startPremiumAd);
		assertEquals(server.url() + "ad/premium", shadowOf(webView(premium)).getLastLoadedUrl());
		assertEquals(0, premium.getDisplayMode());
		AdsScreen exit = openAd(AppwizSDK::startExitAds);
		assertEquals(server.url() + "ad/exit", shadowOf(webView(exit)).getLastLoadedUrl());
		assertEquals(0, exit.getDisplayMode());
		AdsScreen wall = openAd(AppwizSDK::startAppWall);
		assertEquals(server.url() + "ad/offerwall", shadowOf(webView(wall)).getLastLoadedUrl());
		assertEquals(1, wall.getDisplayMode());
		assertFalse(wall.isFinishing());
	}

	@Test
	public void pageCloseSkipAndStartBrowser() throws Exception {
		configure();
		AdsScreen screen = openAd(AppwizSDK::startPremiumAd);
		adPage(screen).close();
		idle();
		assertTrue(screen.isFinishing());
		screen = openAd(AppwizSDK::startPremiumAd);
		adPage(screen).startBrowser("not a url");
		assertNull(browser());
		adPage(screen).startBrowser(server.url() + "ad/offer");
		assertEquals(server.url() + "ad/offer", browser().getDataString());
		assertFalse(screen.isFinishing());
		adPage(screen).skip();
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void feedsAndLinksReachTheServerAsImpressionAndClick() throws Exception {
		configure();
		AdsScreen premium = openAd(AppwizSDK::startPremiumAd);
		adPage(premium).setFeeds("feed2");
		String offer = server.url() + "ad/offer";
		assertTrue(client(premium).shouldOverrideUrlLoading(webView(premium), offer));
		assertEquals(offer, browser().getDataString());
		assertEquals(Arrays.asList("impression", "click"), events(2));
		// a link that no app opens leaves the screen as it is
		shadowOf(host.getApplication()).checkActivities(true);
		assertTrue(client(premium).shouldOverrideUrlLoading(webView(premium), "noapp:offer"));
		assertFalse(premium.isFinishing());
	}

	@Test
	public void adPageTimeoutAndLoadErrorCloseTheScreen() throws Exception {
		configure();
		AdsScreen screen = openAd(AppwizSDK::startPremiumAd);
		client(screen).onPageFinished(webView(screen), server.url() + "ad/premium");
		idle();
		assertFalse(screen.getProgressDialog().isShowing());
		client(screen).onPageStarted(webView(screen), server.url() + "ad/premium", null);
		assertTrue(screen.getProgressDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertTrue(screen.isFinishing());

		screen = openAd(AppwizSDK::startExitAds);
		client(screen).onReceivedError(webView(screen), WebViewClient.ERROR_CONNECT, "", server.url());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backInTheAppWallWalksTheHistory() throws Exception {
		configure();
		String offer = server.url() + "ad/offer";
		AdsScreen wall = openAd(AppwizSDK::startAppWall);
		WebView web = webView(wall);
		assertFalse(client(wall).shouldOverrideUrlLoading(web, offer));
		assertNull(browser());
		// the pages the WebView has shown
		shadowOf(web).pushEntryToHistory(server.url() + "ad/offerwall");
		shadowOf(web).pushEntryToHistory(offer);
		wall.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(wall.isFinishing());
		wall.onBackPressed();
		assertTrue(wall.isFinishing());

		wall = openAd(AppwizSDK::startAppWall);
		web = webView(wall);
		shadowOf(web).pushEntryToHistory("http://localhost/start");
		shadowOf(web).pushEntryToHistory(offer);
		wall.onBackPressed();
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		assertTrue(wall.isFinishing());
	}

	@Test
	public void adCallsNeedANetworkAndAContext() {
		List<Consumer<Context>> calls = Arrays.asList(AppwizSDK::startPremiumAd, AppwizSDK::startExitAds,
				AppwizSDK::startAppWall);
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		for (Consumer<Context> call : calls) {
			call.accept(host);
			assertNull(shadowOf(host).getNextStartedActivity());
			assertThrows(IllegalArgumentException.class, () -> call.accept(null));
		}
	}
}
