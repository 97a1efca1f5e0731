/*
 * Runs the splash job: a MongoSplash is built for an app id whose config comes from the ad server,
 * and the test blocks until the core calls isReadyLoadAd. The listener's callbacks are recorded in
 * `heard`. The cases then idle the main looper to let the splash show and close, and they check
 * the container's children, the order of callbacks and the reports the server counted. One case
 * makes reports fail with status 500 and checks the records written to the AdsCountSubmitter file.
 */
package com.rendafen.lfchildread.mongo;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.rendafen.lfchildread.mongo.controller.count.AdsCountSubmitter;
import com.rendafen.lfchildread.mongo.splash.MongoSplash;
import com.rendafen.lfchildread.mongo.splash.MongoSplashCore;
import com.rendafen.lfchildread.mongo.splash.MongoSplashListener;
import com.rendafen.lfchildread.stubs.AdServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash job: a host activity starts a MongoSplash for an app id whose config (from the ad
 * server stand-in) names one splash ration; the outside SDK's splash (stand-in) shows in the
 * container and closes, and the listener hears each step.
 */
@RunWith(RobolectricTestRunner.class)
public class MongoSplashJobTest extends AdServerTestBase {

	private Activity activity;
	private FrameLayout container;
	/**
	 * A copy-on-write list, because splash callbacks may be added from another thread while the
	 * test thread reads and prints the list.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// the splash core sends its reports to hosts written in its own code
		AdServerStandIn.mapHostsOf(MongoSplashCore.class);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
	}

	/** Starts the splash and returns once its core has picked a ration (or failed to). */
	private void startSplash(String appid) throws Exception {
		// Counted down after the real isReadyLoadAd has run, so when startSplash returns, the core
		// has finished picking a ration or failing.
		final CountDownLatch ready = new CountDownLatch(1);
		MongoSplash splash = new MongoSplash(activity, appid, container, 320, 480) {
			public void isReadyLoadAd() {
				super.isReadyLoadAd();
				ready.countDown();
			}
		};
		splash.setMongoSplashListener(new MongoSplashListener() {
			public void onSplashSucceed() {
				heard.add("succeed");
			}

			public void onSplashClickAd(String name) {
				heard.add("click " + name);
			}

			public void onSplashRealClickAd(String name) {
				heard.add("real click " + name);
			}

			public void onSplashClose() {
				heard.add("close");
			}

			public void onSplashError(String error) {
				heard.add("error");
			}
		});
		// Waits up to 20 s of wall time; a timeout fails the test as "config loaded".
		assertTrue("config loaded", ready.await(20, TimeUnit.SECONDS));
	}

	private void idle() {
		// Runs only the tasks already due on the main looper and does not move its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (idling the main looper) until check holds. */
	private void await(String what, Check check) throws Exception {
		// Checks before sleeping, so it returns at once when the condition already holds;
		// otherwise it tries up to 200 times about 50 ms apart (about 10 s), and the final assert
		// re-checks.
		for (int i = 0; i < 200 && !check.holds(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(what + "; heard " + heard + ", server got " + server.received(), check.holds());
	}

	interface Check {
		/**
		 * May throw, because one check reads the report file.
		 */
		boolean holds() throws Exception;
	}

	@Test
	public void splashShowsInContainerThenCloses() throws Exception {
		startSplash("splash-adwo");
		// Idling lets the chosen ration show; the splash then reports success and adds exactly one
		// view to the container.
		idle();
		assertEquals("[succeed]", heard.toString());
		assertEquals(1, container.getChildCount());

		// Moving the looper's clock forward 3 s lets the splash close by itself, which removes its
		// view and reports the close.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals("[succeed, close]", heard.toString());
		assertEquals(0, container.getChildCount());
		await("request and impression reported", new Check() {
			public boolean holds() {
				// The request and the impression are each reported exactly once for the ration
				// n-adwo.
				return server.count("/exrequest.ashx?appid=splash-adwo&nid=n-adwo") == 1 && server.count("/exmet.ashx?appid=splash-adwo&nid=n-adwo") == 1;
			}
		});
	}

	@Test
	public void otherSdkSplashClosesOnTap() throws Exception {
		startSplash("splash-mobi");
		idle();
		assertEquals("[succeed]", heard.toString());
		// The close happens synchronously on the tap: the callbacks and the empty container are
		// asserted without any idling.
		container.getChildAt(0).performClick();
		assertEquals("[succeed, close]", heard.toString());
		assertEquals(0, container.getChildCount());
		await("impression reported", new Check() {
			public boolean holds() {
				return server.count("/exmet.ashx?appid=splash-mobi") == 1;
			}
		});
	}

	@Test
	public void noUsableConfigIsAnErrorThenClose() throws Exception {
		startSplash("splash-none");
		// No idling is needed here: error and close have both been heard by the time isReadyLoadAd
		// released the latch.
		assertEquals("[error, close]", heard.toString());
	}

	@Test
	public void failedSplashEndsWithErrorAndStoredReports() throws Exception {
		// From here on the server answers reports with 500, so the splash both fails and keeps its
		// reports.
		server.reportStatus = 500;
		startSplash("splash-fail");
		idle();
		await("error and close", new Check() {
			public boolean holds() {
				return heard.size() == 2;
			}
		});
		assertEquals("[error, close]", heard.toString());
		assertEquals(0, container.getChildCount());
		final File store = new File(activity.getFilesDir(), AdsCountSubmitter.FILE_NAME);
		await("request and blank reports stored", new Check() {
			public boolean holds() throws Exception {
				// One stored line for each failed report: the request and the blank.
				return store.exists() && Files.readAllLines(store.toPath()).size() == 2;
			}
		});
		// The server still counts each report once, even though it answered with an error.
		assertEquals(1, server.count("/exrequest.ashx?appid=splash-fail"));
		assertEquals(1, server.count("/blank.ashx?appid=splash-fail"));
		for (String record : Files.readAllLines(store.toPath())) {
			// Each stored record is a JSON array starting with the app id, the ration's nid and
			// 317.
			assertTrue(record, record.startsWith("[\"splash-fail\",\"n-fail\",317,"));
		}
	}
}
