package com.rendafen.lfchildread.mongo;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitial;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitialListener;
import com.rendafen.lfchildread.mongo.interstitial.MongoVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The interstitial job: a host activity asks MongoInterstitial for an ad of the app id's config
 * (a type-31 ration, served by MobiSageInterstitialAdapter over the SDK stand-in), shows it and
 * closes it; the stand-in server gets the request, impression and click reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MongoInterstitialJobTest extends AdServerTestBase {

	private Activity activity;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private synchronized void event(String e) {
		events.add(e);
	}

	/** Idles the main looper until the event (or server path, starting with "/") is there. */
	private void waitFor(String what) throws Exception {
		// Unlike HouseAdJobTest's version, this runs all pending looper tasks each turn; 400 turns
		// of 50 ms sleep give about 20 s.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (this) {
				if (what.startsWith("/") ? server.count(what) > 0 : events.contains(what)) {
					return;
				}
			}
			Thread.sleep(50);
		}
		fail("no " + what + " in " + events + " / " + server.received());
	}

	private MongoInterstitial interstitial(String appId) {
		MongoInterstitial itl = new MongoInterstitial(activity, appId, false);
		itl.setMongoInterstitialListener(new MongoInterstitialListener() {
			public void onInterstitialClickAd(String name) { event("click:" + name); }
			// Returning false, like the other choices in this listener, shapes the event order the
			// tests expect.
			public boolean onInterstitialClickCloseButtonAd() { return false; }
			public void onInterstitialCloseAd(boolean automatic) { event("close:" + automatic); }
			public int onInterstitialFailed() { event("failed"); return 0; }
			// The ad is attached to the activity's content view, which is why the tests count its
			// children.
			public View onInterstitialGetView() { return activity.findViewById(android.R.id.content); }
			public void onInterstitialReadyed(String name) { event("ready:" + name); }
			public void onInterstitialRealClickAd(String name) { event("realclick:" + name); }
			public void onInterstitialStartReady(String name) { event("start:" + name); }
			public int onInterstitialSucceed(String name) { event("succeed:" + name); return 0; }
		});
		return itl;
	}

	@Test
	public void interstitialIsReadyShowsAndCloses() throws Exception {
		MongoInterstitial itl = interstitial("itl-app");
		// Nothing has started before the ration's ad is ready; afterwards the flag is true.
		assertFalse(itl.getInterstitialAdStart());
		waitFor("ready:sage");
		assertTrue(itl.getInterstitialAdStart());
		waitFor("/exrequest.ashx");
		assertTrue(server.received().toString(), server.received().toString().contains("/exrequest.ashx?appid=itl-app&nid=n-sage&type=31&"));

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		int before = content.getChildCount();
		itl.showInterstitialAD();
		// Showing adds exactly one view to the content.
		assertEquals("the poster covers the activity", before + 1, content.getChildCount());
		waitFor("succeed:sage");
		waitFor("/exmet.ashx");

		// A click on the poster gives realclick, click and close:false, in that order.
		content.getChildAt(before).performClick();
		waitFor("close:false");
		assertEquals("[start:sage, ready:sage, succeed:sage, realclick:sage, click:sage, close:false]", events.toString());
		waitFor("/clk/itl-app/");
		// A single request report with adtype=6, and no blank report on success.
		assertEquals(1, server.count("/exrequest.ashx"));
		assertTrue(server.received().toString().contains("&adtype=6&"));
		assertEquals(0, server.count("/blank.ashx"));
	}

	/** Type 33 (its interstitial has only the outside-SDK adapter): the full-screen ad shows in the host's view. */
	@Test
	public void adwoFullScreenAdShowsAndCloses() throws Exception {
		MongoInterstitial itl = interstitial("itl-adwo");
		waitFor("ready:adwo");
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		int before = content.getChildCount();
		itl.showInterstitialAD();
		// As with type 31, showing adds one view to the content.
		assertEquals(before + 1, content.getChildCount());
		waitFor("succeed:adwo");
		content.getChildAt(before).performClick();
		waitFor("close:false");
		// This ration's ad reports no click events, only start, ready, succeed and close.
		assertEquals("[start:adwo, ready:adwo, succeed:adwo, close:false]", events.toString());
		waitFor("/exmet.ashx?appid=itl-adwo&nid=n-adwo&type=33&");
		assertEquals(1, server.count("/exrequest.ashx?appid=itl-adwo&nid=n-adwo&type=33&"));
	}

	@Test
	public void noRationLoadsGivesFailureAndBlankReport() throws Exception {
		interstitial("itl-nokey");
		waitFor("failed");
		shadowOf(Looper.getMainLooper()).idle();
		// mogoAdapterList is static; after the failure, its first adapter no longer holds the core
		// listener.
		assertNull("the failed adapter is released", ((MongoAdapter) MongoAdapter.mogoAdapterList.get(0)).adsMogoCoreListener);
		waitFor("/blank.ashx");
		assertEquals("[start:sage, failed]", events.toString());
		// The blank report names the ration that failed to load.
		assertTrue(server.received().toString().contains("/blank.ashx?appid=itl-nokey&nid=n-sage&type=31&"));
	}

	/**
	 * Video (ad type 8) with no ration that loads: the type-31 interstitial adapter refuses the
	 * video type, so the video listener hears start and error, and the blank report goes out as
	 * adtype 11.
	 */
	@Test
	public void videoTypeReachesTheVideoListener() throws Exception {
		// Passing a container makes this a video interstitial, which reports to the video
		// listener.
		MongoInterstitial video = new MongoInterstitial(activity, "itl-app", false, new FrameLayout(activity));
		video.setMongoVideoListener(new MongoVideoListener() {
			public void OnVideoEnd() { event("end"); }
			public int OnVideoPlay(String name) { event("play:" + name); return 0; }
			public void onVideoClickAd(String name) { event("click:" + name); }
			public int onVideoError() { event("error"); return 0; }
			public void onVideoLoadingFinished(String name) { event("ready:" + name); }
			public void onVideoRealClickAd(String name) { event("realclick:" + name); }
			public void onVideoStartLoading(String name) { event("start:" + name); }
		});
		waitFor("error");
		waitFor("/blank.ashx");
		assertEquals("[start:sage, error]", events.toString());
		// The config request asks for ad type 8.
		assertTrue(server.received().toString().matches(".*/cfg/317/itl-app/\\w+/8/0.*"));
		assertTrue(server.received().toString().contains("&adtype=11&"));
		// After the failed load, showVideoAD starts nothing and the start flag stays false.
		video.showVideoAD();
		assertFalse(video.getInterstitialAdStart());
	}
}
