package com.rendafen.lfchildread.mongo;

import android.app.Activity;
import android.widget.FrameLayout;

import com.rendafen.lfchildread.mongo.controller.RationManager;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigData;
import com.rendafen.lfchildread.mongo.controller.count.AdsCountSubmitter;
import com.rendafen.lfchildread.mongo.interstitial.RequestInfo;
import com.rendafen.lfchildread.mongo.interstitial.RequestReporter;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.splash.MongoSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * The ad SDK's config job: a host activity starts a splash for an app id, the config comes from
 * the stand-in server, then from the RAM cache, then (server down) from the saved ROM copy.
 */
@RunWith(RobolectricTestRunner.class)
public class MongoConfigJobTest extends AdServerTestBase {

	private static final String APP_ID = "test-app";
	private Activity activity;
	/**
	 * Written in isReadyLoadAd, possibly on another thread, and read only after the latch is
	 * released.
	 */
	private int configsAtReady, requestsAtReady;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Starts a splash for APP_ID, waits until the SDK tells it the config is ready and returns the
	 * config it had then; configsAtReady and requestsAtReady tell how many configs it held and how
	 * many config requests the server had answered by then.
	 */
	private MongoConfigData loadSplashConfig() throws Exception {
		final CountDownLatch ready = new CountDownLatch(1);
		// A one-element array lets the anonymous subclass hand the config back to the caller.
		final MongoConfigData[] current = new MongoConfigData[1];
		new MongoSplash(activity, APP_ID, new FrameLayout(activity), 320, 480) {
			public void isReadyLoadAd() {
				current[0] = getMongoConfigCenter().adsMogoConfigDataList.getCurConfigData();
				configsAtReady = getMongoConfigCenter().adsMogoConfigDataList.getSize();
				requestsAtReady = server.count("/cfg/");
				ready.countDown();
			}
		};
		// the splash's scheduler is left running: clearThread() interrupts what it still sends
		assertTrue("isReadyLoadAd reached", ready.await(20, TimeUnit.SECONDS));
		return current[0];
	}

	private static String names(MongoConfigData data) {
		StringBuilder sb = new StringBuilder();
		for (Object r : data.getDataList()) {
			// Each ration is written as its name plus "+" for positive weight or "-" otherwise,
			// e.g. "house+ adwo+ off-".
			sb.append(((Ration) r).name).append(((Ration) r).weight > 0 ? "+" : "-").append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void configComesFromServerThenRamThenSavedCopy() throws Exception {
		MongoConfigData fromServer = loadSplashConfig();
		assertEquals("cfg-test-app", fromServer.getTag());
		assertEquals("house+ adwo+ off-", names(fromServer));
		assertEquals(1, server.count("/cfg/317/" + APP_ID + "/"));
		// The first request is the config GET to either host, with the path ending /32/0.
		assertTrue(server.received().get(0), server.received().get(0).matches("GET http://cfg\\.adsrv\\.example\\.(com|net)/cfg/317/test-app/\\w+/32/0"));

		// The very same object comes back, so the second load came from the RAM cache.
		assertSame("second load from RAM", fromServer, loadSplashConfig());
		assertEquals("no second request", 1, server.count("/cfg/"));

		// With the server stopped and the cache cleared, only the saved copy can supply the
		// config.
		server.stop();
		MongoConfigCenter.configCache.clear();
		MongoConfigData fromRom = loadSplashConfig();
		assertNotSame(fromServer, fromRom);
		assertEquals("cfg-test-app", fromRom.getTag());
		assertEquals("house+ adwo+ off-", names(fromRom));

		// server back: a splash waits for the server's config, which replaces the saved copy
		server.start();
		MongoConfigCenter.configCache.clear();
		loadSplashConfig();
		// Two config requests by ready time means this splash waited for a fresh reply from the
		// server instead of using the saved copy, and that reply left one config held.
		assertEquals(2, requestsAtReady);
		assertEquals(1, configsAtReady);
	}

	@Test
	public void rationPicksSkipZeroWeightAndEndWhenAllTried() {
		MongoConfigCenter center = new MongoConfigCenter();
		MongoConfigData data = new MongoConfigData();
		ArrayList rations = new ArrayList();
		// r0 has weight 0 and priority 0, r1 has weight 1 and priority 2, r2 has weight 2 and
		// priority 1.
		for (int i = 0; i < 3; i++) {
			Ration r = new Ration();
			r.name = "r" + i;
			r.weight = i;
			r.priority = i == 0 ? 0 : 3 - i;
			rations.add(r);
		}
		data.setDataList(rations);
		center.adsMogoConfigDataList.addConfigData(data);
		RationManager manager = new RationManager(center);
		assertTrue(manager.hasWeight());
		// In 200 weighted picks the zero-weight r0 never comes up.
		for (int i = 0; i < 200; i++) {
			assertNotEquals("r0", manager.getNextRation(true).name);
		}
		String first = manager.getNextRation(true).name;
		// A retry gives neither the first pick nor r0, and the next retry returns null once every
		// ration has been tried.
		Ration retry = manager.getNextRation(false);
		assertNotEquals(first, retry.name);
		assertNotEquals("r0", retry.name);
		assertNull(manager.getNextRation(false));
	}

	@Test
	public void failedReportIsStored() throws Exception {
		// Every report now gets a 500 reply, which sends the report down its failure path.
		server.reportStatus = 500;
		Ration ration = new Ration();
		ration.nid = "n-adwo";
		ration.type = 33;
		RequestInfo info = new RequestInfo();
		info.setAppId(APP_ID);
		info.setRation(ration);
		info.setType(1);
		info.setAdType(128);
		info.setCountry("cn");
		new RequestReporter().reportRequest(info, activity);

		assertEquals(1, server.count("/exrequest.ashx"));
		// The stored line is a JSON array: app id, nid, type, ad type and country, then five more
		// fields, ending in a newline.
		File store = new File(activity.getFilesDir(), AdsCountSubmitter.FILE_NAME);
		assertEquals("[\"test-app\",\"n-adwo\",33,128,\"cn\",\"1\",\"0\",\"0\",\"0\"]\n", new String(Files.readAllBytes(store.toPath()), "UTF-8"));
	}
}
