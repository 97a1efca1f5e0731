/*
 * Runs each network API adapter through the banner job. The test writes a one- or two-ration
 * config for an app id into the temporary configs directory and starts AdExampleActivity with that
 * app id. It then polls the static adapter list for the wanted type's adapter once that adapter
 * has a "webView" field. The view is shown by finishing its page load by hand, and taps are
 * simulated through the WebViewClient, with browse() completing any in-app browser they open.
 * Click and tracking reports are awaited as request counts on the server, and the host's `events`
 * record what the banner's listener heard.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.AdServerTestBase;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitial;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitialListener;
import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.example.AdExampleActivity;
import com.rendafen.lfchildread.mongo.ui.MongoLayout;
import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.stubs.AdServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network API adapters' banner job: a banner whose ration is the network's type asks the
 * stand-in for its ad, shows it (the test finishes the page load as the engine would), the core
 * hears of it, and a tap opens the ad and counts the click; an answer the adapter rejects makes
 * the core move on to the config's next ration. The type-44 interstitial readies, shows full
 * screen, counts its click and reports its close; type 50 opens each click type's target.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkAdapterJobTest extends AdServerTestBase {

	/**
	 * Base URL for the expected landing, tracking and download links the network answers point to.
	 */
	private static final String H = "http://api.adnet.example.com";
	private Activity activity;
	private MongoLayout layout;
	/**
	 * Filled by the type-44 interstitial's listener, which may call it off the test thread; hence
	 * a copy-on-write list.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	/**
	 * Stays null until banner() runs, and browse() falls back to `activity` in that case.
	 */
	private AdExampleActivity host;

	public NetworkAdapterJobTest() throws Exception {
		// Hands the base class a fresh temporary directory; config() writes each app id's config
		// into it as "<appId>.json".
		super(Files.createTempDirectory("configs").toFile());
	}

	@Before
	public void setUp() throws Exception {
		// The adapter list is static, so without clearing it, adapters left from an earlier test
		// could match in adapterWithView.
		MongoAdapter.mogoAdapterList.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static JSONObject ration(int type, String key, double weight, int priority) throws Exception {
		// Derives the nid and name from the type: ration(66, "k", 100, 1) gives nid "n66" and name
		// "net66", and host events and listener callbacks use that name.
		return new JSONObject().put("nid", "n" + type).put("type", type).put("name", "net" + type).put("key", key)
				.put("weight", weight).put("priority", priority);
	}

	private void config(String appId, JSONArray rations) throws Exception {
		JSONObject config = new JSONObject().put("rts", "1").put("tag", appId).put("rations", rations)
				.put("extra", new JSONObject().put("locationOn", 0).put("cl", false).put("cycleTime", 600));
		Files.write(new File(configs, appId + ".json").toPath(), config.toString().getBytes("UTF-8"));
	}

	/** A banner of appId whose config picks type/key first and, after a failure, backup/backupKey; returns the adapter of want once its WebView is made. */
	private MongoAdapter banner(String appId, int type, String key, int backup, String backupKey, int want) throws Exception {
		// The primary ration gets weight 100 and priority 1, while the backup gets weight 0.0001
		// and priority 2, so the backup is reached only after the primary fails.
		JSONArray rations = new JSONArray().put(ration(type, key, 100, 1));
		if (backup > 0) {
			rations.put(ration(backup, backupKey, 0.0001, 2));
		}
		config(appId, rations);
		Intent start = new Intent(activity, AdExampleActivity.class).putExtra("appid", appId);
		host = Robolectric.buildActivity(AdExampleActivity.class, start).setup().get();
		layout = host.banner;
		// `want` may differ from `type`: movesOn waits for the backup's adapter, not the one that
		// was rejected.
		return adapterWithView(want);
	}

	private MongoAdapter adapterWithView(int type) throws Exception {
		// Polls for up to 20 s of wall time, idling the main looper every 50 ms.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			// Iterates over a copy, because the core may add adapters to the static list while
			// this loop runs.
			for (Object a : new ArrayList(MongoAdapter.mogoAdapterList)) {
				// A non-null "webView" field means the adapter has built its ad view.
				if (((MongoAdapter) a).getRation().type == type && field(a, "webView") != null) {
					return (MongoAdapter) a;
				}
			}
		}
		throw new AssertionError("no ad view of type " + type + "; server got " + server.received());
	}

	private void awaitEvent(String event) throws Exception {
		// Idles the main looper between checks and fails after 10 s without the event.
		for (long end = System.currentTimeMillis() + 10000; !events.contains(event); Thread.sleep(50)) {
			assertTrue(event + " not in " + events, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Object field(Object o, String name) throws Exception {
		// Walks up from the runtime class, because the field may be declared in a superclass; when
		// even the topmost class lacks it, the NoSuchFieldException is rethrown.
		for (Class c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	private void await(String what, String pathPrefix, int n) throws Exception {
		// Waits up to 10 s until at least n requests begin with pathPrefix, without idling; the
		// one idle afterwards runs the main-thread work those replies posted.
		for (long end = System.currentTimeMillis() + 10000; server.count(pathPrefix) < n; Thread.sleep(50)) {
			assertTrue(what + ": " + server.received(), System.currentTimeMillis() < end);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Finishes the ad page's load; the core shows the view in the banner and tells the host. */
	private WebView show(MongoAdapter adapter) throws Exception {
		WebView view = (WebView) field(adapter, "webView");
		// Simulates the engine finishing the ad page's load, which is what makes the core show the
		// view.
		shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.events.toString(), host.events.contains("banner shows an ad of net" + adapter.getRation().type));
		View v = view;
		// Climbs the parents until it reaches the layout, or ends at null when the view is not
		// inside the banner.
		while (v != null && v != layout) {
			v = (View) v.getParent();
		}
		assertSame("the ad view is in the banner", layout, v);
		return view;
	}

	/** Taps url in the ad; see browse. */
	private Intent tap(WebView view, String url) throws Exception {
		// Simulates tapping a link in the ad; the method's return value is ignored.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		return browse();
	}

	/** An in-app browser the tap opened finishes its page, which counts the click. Returns the started intent. */
	private Intent browse() throws Exception {
		// Only a started MongoWebView is built and finished; other intents, such as ACTION_VIEW or
		// ACTION_DIAL, are returned as they are, and null means nothing was started.
		Intent started = shadowOf(host == null ? activity : host).getNextStartedActivity();
		if (started != null && MongoWebView.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())) {
			MongoWebView browser = Robolectric.buildActivity(MongoWebView.class, started).setup().get();
			WebView page = (WebView) field(browser, "webView");
			// The browser's page finishes at the intent's "link" extra, and that completed load is
			// what counts the click.
			shadowOf(page).getWebViewClient().onPageFinished(page, started.getStringExtra("link"));
		}
		return started;
	}

	private void assertClickCounted(int type) throws Exception {
		await("click report", "/clk/", 1);
		assertTrue(host.events.toString(), host.events.contains("ad of net" + type + " clicked"));
	}

	/** The banner of type shows its ad; tapping link opens it in the in-app browser and counts one click. */
	private WebView showAndClick(int type, String key, String link) throws Exception {
		// The app id is "k" plus the type, and there is no backup ration.
		WebView view = show(banner("k" + type, type, key, 0, null, type));
		assertEquals(link, tap(view, link).getStringExtra("link"));
		assertClickCounted(type);
		return view;
	}

	/** The answer to type/key is rejected: the core moves on to the backup ration, whose ad shows. */
	private void movesOn(int type, String key) throws Exception {
		// Type 89's backup is 91 and every other type's is 89, with the matching key; for example,
		// movesOn(66, "none") configures app id "e66" with 66/"none" first and then 89.
		int backup = type == 89 ? 91 : 89;
		show(banner("e" + type, type, key, backup, backup == 89 ? "{\"section_id\":\"k89\",\"secret_key\":\"s\"}" : "k91", backup));
		// The rejected type must never have been shown, only the backup.
		assertFalse(host.events.contains("banner shows an ad of net" + type));
	}

	@Test
	public void apiAdapter66() throws Exception {
		showAndClick(66, "k", H + "/n66/land");
		// Besides the click, this network's answer also triggers one show count request.
		await("show count", "/n66/count", 1);
		movesOn(66, "none");
	}

	@Test
	public void aduu60() throws Exception {
		showAndClick(60, "{\"appid\":\"k60\",\"appsecret\":\"s\"}", H + "/n60/land");
		// Expects two event requests: one for the show and one for the click.
		await("show and click events", "/n60/event", 2);
		movesOn(60, "{\"appid\":\"none\",\"appsecret\":\"s\"}");
	}

	@Test
	public void axdxwxo33() throws Exception {
		WebView view = show(banner("k33", 33, "k33", 0, null, 33));
		await("show beacon", "/n33/show", 1);
		// For this type a touch on the view is the click, not a URL override.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertClickCounted(33);
		await("click beacon", "/n33/click", 1);
		movesOn(33, "none");
	}

	@Test
	public void anMob39() throws Exception {
		AnMobAPIAdapter adapter = (AnMobAPIAdapter) banner("k39", 39, "k39", 0, null, 39);
		show(adapter);
		await("show log", "/n39/showlog", 1);
		// The click comes through the adapter's bridge, which opens the in-app browser directly.
		adapter.bridge.openInnerBrowser(H + "/n39/land");
		assertEquals(H + "/n39/land", browse().getStringExtra("link"));
		assertClickCounted(39);
		movesOn(39, "none");
	}

	@Test
	public void leadbolt89() throws Exception {
		showAndClick(89, "{\"section_id\":\"k89\",\"secret_key\":\"s\"}", H + "/n89/land");
		movesOn(89, "{\"section_id\":\"none\",\"secret_key\":\"s\"}");
	}

	@Test
	public void lmMob46() throws Exception {
		showAndClick(46, "k46", H + "/n46/land");
		movesOn(46, "none");
	}

	@Test
	public void mobFox90OpensItsClickUrlAndNoAdMovesOn() throws Exception {
		WebView view = show(banner("k90", 90, "{\"publisherId\":\"k90\",\"requestURL\":\"r\"}", 0, null, 90));
		// Whatever URL is tapped, the adapter opens the answer's own click URL.
		assertEquals(H + "/n90/land", tap(view, "about:blank").getStringExtra("link"));
		assertClickCounted(90);
		movesOn(90, "{\"publisherId\":\"noad\",\"requestURL\":\"r\"}");
	}

	@Test
	public void mojiva91() throws Exception {
		showAndClick(91, "k91", H + "/n91/land");
		movesOn(91, "invalid");
	}

	@Test
	public void sxmxaxaxtxo35() throws Exception {
		showAndClick(35, "{\"AdSpaceId\":\"k35\",\"PublisherId\":\"p\"}", H + "/n35/land");
		movesOn(35, "{\"AdSpaceId\":\"nomark\",\"PublisherId\":\"p\"}");
	}

	@Test
	public void axdxcxhxixnxa21TracksShowAndClick() throws Exception {
		// Maps the adapter's hosts so that its tracking requests reach the server.
		AdServerStandIn.mapHostsOf(AXdXCXhXiXnXaApiAdapter.class);
		showAndClick(21, "k21", H + "/n21/land");
		await("show tracking", "/n21/show", 1);
		await("rb tracking", "/n21/rb", 1);
		await("click tracking", "/n21/click", 1);
		movesOn(21, "none");
		// an answer laid out on lines, with an empty element, shows too
		MongoAdapter.mogoAdapterList.clear();
		show(banner("w21", 21, "k21lines", 0, null, 21));
	}

	@Test
	public void axdxfxoxnxixc70() throws Exception {
		AdServerStandIn.mapHostsOf(AdfonicRequestTask.class);
		showAndClick(70, "k70", H + "/n70/land");
		movesOn(70, "none");
	}

	@Test
	public void baiDuApi44InterstitialShowsCountsClickAndClose() throws Exception {
		config("k44", new JSONArray().put(ration(44, "k44", 100, 1)));
		// An interstitial without a layout; adapterWithView still finds its adapter by type 44.
		MongoInterstitial itl = new MongoInterstitial(activity, "k44", false);
		itl.setMongoInterstitialListener(new MongoInterstitialListener() {
			public void onInterstitialClickAd(String name) { events.add("click " + name); }
			public boolean onInterstitialClickCloseButtonAd() { return false; }
			public void onInterstitialCloseAd(boolean automatic) { events.add("close " + automatic); }
			public int onInterstitialFailed() { events.add("failed"); return 0; }
			public View onInterstitialGetView() { return null; }
			public void onInterstitialReadyed(String name) { events.add("ready " + name); }
			public void onInterstitialRealClickAd(String name) { }
			public void onInterstitialStartReady(String name) { }
			public int onInterstitialSucceed(String name) { events.add("succeed " + name); return 0; }
		});
		WebView view = (WebView) field(adapterWithView(44), "webView");
		shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
		awaitEvent("ready net44");
		itl.showInterstitialAD();
		awaitEvent("succeed net44");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The ad's WebView is the dialog's content: its root view is the dialog window's decor
		// view.
		assertSame("the ad fills the dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView(), view.getRootView());
		assertEquals(H + "/n44/land", tap(view, H + "/n44/land").getStringExtra("link"));
		awaitEvent("click net44");
		await("click report", "/clk/k44/", 1);
		await("click log", "/n44/clklog", 1);
		// Cancelling the dialog is reported as a close with automatic set to false.
		ShadowDialog.getLatestDialog().cancel();
		awaitEvent("close false");
	}

	@Test
	public void fxrxaxcxtxaxl50OpensEachClickTypesTarget() throws Exception {
		FractalAdapter adapter = (FractalAdapter) banner("k50", 50, "k50", 0, null, 50);
		WebView view = show(adapter);
		await("beacon", "/n50/beacon", 1);
		// Click type 1 opens the download link in the in-app browser.
		assertEquals("1: in-app browser", H + "/n50/app.apk", tap(view, "about:blank").getStringExtra("link"));
		assertClickCounted(50);
		adapter.adInfo.setAdclicktype("2");
		// Type 2 starts no activity; it first asks in a dialog, and the positive button starts
		// UpdateService with the link in "mogo_link".
		assertNull(tap(view, "about:blank"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(host).getNextStartedService();
		// Skips any other services the host started until it reaches the UpdateService intent.
		while (!UpdateService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(host).getNextStartedService();
		}
		assertEquals("2: download", H + "/n50/app.apk", service.getStringExtra("mogo_link"));
		adapter.adInfo.setAdclicktype("3");
		Intent external = tap(view, "about:blank");
		// Type 3 hands the link to an external browser with ACTION_VIEW, and type 4 dials with
		// ACTION_DIAL and also pings the call URL.
		assertEquals("3: browser", Intent.ACTION_VIEW + " " + H + "/n50/ext", external.getAction() + " " + external.getDataString());
		adapter.adInfo.setAdclicktype("4");
		Intent dial = tap(view, "about:blank");
		assertEquals("4: dial", Intent.ACTION_DIAL + " " + H + "/n50/call", dial.getAction() + " " + dial.getDataString());
		await("dial ping", "/n50/call", 1);
		movesOn(50, "none");
	}
}
