package com.rendafen.lfchildread.mongo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.util.MongoUtil;
import com.rendafen.lfchildread.stubs.AdServerStandIn;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests that talk to the ad server stand-in: each test starts with no config request
 * pending and no splash timer, the stand-in serving the configs of configs, and stops it after.
 */
public abstract class AdServerTestBase {

	protected final File configs;
	protected AdServerStandIn server;

	protected AdServerTestBase() {
		this(new File("stubs/configs"));
	}

	protected AdServerTestBase(File configs) {
		this.configs = configs;
	}

	@Before
	public void startServer() throws Exception {
		MongoConfigCenter.configCache.clear();
		MongoUtil.splashTimerPending = false;
		server = new AdServerStandIn(configs).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the threads and the main looper run until done is true (at most 15 s). */
	protected static void waitFor(String what, Callable<Boolean> done) throws Exception {
		// Each turn sleeps 50 ms of real time for worker threads and then advances the main looper
		// by 50 ms; 300 turns give 15 s. The final call decides the assertion.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(what, done.call());
	}
}
