/*
 * Runs the S2S ad jobs under Robolectric: a banner or a video interstitial is started for an app
 * id, and the test then polls until an expected listener callback or request URL appears. The test
 * class is itself the banner's MongoListener, so its callbacks append to `heard` while waitFor
 * reads it. Both sides lock on the test instance, because the callbacks may arrive from other
 * threads. waitFor only idles and polls, so it must be called after the ad has been started.
 */
package com.rendafen.lfchildread.mongo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.rendafen.lfchildread.mongo.controller.listener.MongoListener;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitial;
import com.rendafen.lfchildread.mongo.interstitial.MongoVideoListener;
import com.rendafen.lfchildread.mongo.mriad.view.MongoRMWebView;
import com.rendafen.lfchildread.mongo.ui.MongoLayout;
import com.rendafen.lfchildread.mongo.ui.MongoWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The S2S jobs: a type-2000 ration asks the stand-in's S2S answer (stubs/s2s/<key>.xml), which
 * names a network to run (reported as its type + 2000), or gives a creative to show, or a video
 * that plays in the in-app browser's video mode. NATIVE graphics: only there does the window's
 * visibility reach the banner, which waits for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MongoS2sJobTest extends AdServerTestBase implements MongoListener {

	/**
	 * Set by setUp and replaced by banner() with a fresh host, so only the video test uses the one
	 * built in setUp.
	 */
	private Activity activity;
	/**
	 * Entries carry fixed prefixes ("ad ", "click ", "no ad") so that waitFor can match a whole
	 * entry such as "ad s2s".
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	public synchronized void onReceiveAd(String adName) {
		heard.add("ad " + adName);
	}

	public synchronized void onFailedReceiveAd() {
		heard.add("no ad");
	}

	public synchronized void onClickAd(String adName) {
		heard.add("click " + adName);
	}

	public boolean onCloseAd() {
		return false;
	}

	public void onCloseMogoDialog() {
	}

	/** Idles the main looper until the event is heard, or the server got a request containing it. */
	private void waitFor(String what) throws Exception {
		// Each of the 300 rounds advances the main looper's clock by 50 ms, which runs delayed
		// main-thread work, and also sleeps 50 ms, which lets background requests progress; the
		// wait gives up after about 15 s of each.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			synchronized (this) {
				// A heard entry must match exactly, but a request only has to contain the text, so
				// "/rib?" matches any request whose URL contains that fragment.
				if (heard.contains(what) || server.received().toString().contains(what)) {
					return;
				}
			}
			Thread.sleep(50);
		}
		fail("no " + what + " in " + heard + " / " + server.received());
	}

	/** A banner in the content of an activity that then becomes visible. */
	private MongoLayout banner(String appId) {
		// The layout is set as content while the activity is only created, and
		// start/resume/visible come afterwards, so the banner sees the window become visible.
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
		activity = host.get();
		MongoLayout layout = new MongoLayout(activity, appId);
		layout.setMongoListener(this);
		activity.setContentView(layout);
		host.start().resume().visible();
		return layout;
	}

	@Test
	public void bannerRunsTheAnswersNetworkAndReportsItsTypePlus2000() throws Exception {
		MongoLayout layout = banner("s2s-banner");
		waitFor("ad s2s");
		// The first request asks the S2S endpoint with the app id, the ration's nid and its key,
		// and adtype=2.
		assertTrue(server.received().toString().contains("/s2s?aid=s2s-banner&nid=n-s2s&key=s2s-net&adtype=2&"));
		// The network named by the answer puts a TextView reading "AD" inside the banner's first
		// child.
		assertEquals("AD", ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText().toString());
		waitFor("/rib?");
		// The impression report names the S2S ration with a "_2000" suffix and the network's
		// reported type, 2031; by the class comment's type plus 2000, that is a network of type
		// 31.
		assertTrue(server.received().toString(), server.received().toString().contains("nid=n-s2s_2000,/2031&"));
		waitFor("/s2simp?n=net&reimp=1&type=2031");
	}

	@Test
	public void bannerShowsTheAnswersCreativeAndHitsItsImpressions() throws Exception {
		MongoLayout layout = banner("s2s-creative");
		waitFor("/s2s?");
		MongoRMWebView creative = null;
		// Polls for up to 100 rounds of about 100 ms each for a MongoRMWebView nested one level
		// inside the banner, the same place the network's view goes.
		for (int i = 0; i < 100 && creative == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
			if (layout.getChildCount() > 0 && layout.getChildAt(0) instanceof ViewGroup
					&& ((ViewGroup) layout.getChildAt(0)).getChildAt(0) instanceof MongoRMWebView) {
				creative = (MongoRMWebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
			}
		}
		assertNotNull("the creative's view is in the banner", creative);
		// Until the creative's page has finished loading, the listener has heard nothing.
		assertEquals("[]", heard.toString());
		assertTrue(shadowOf((WebView) creative).getLastLoadDataWithBaseURL().data.contains("An S2S ad"));
		// Simulates the engine finishing the page load; only after this is the ad reported and are
		// its two impression URLs hit.
		shadowOf((WebView) creative).getWebViewClient().onPageFinished(creative, "about:blank");
		waitFor("ad s2s");
		waitFor("/s2simp?n=1");
		waitFor("/s2simp?n=2");

		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (5, 5) is enough to count as a click.
		creative.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		waitFor("click s2s");
		waitFor("/s2sclick?ad=ad-cr");
		List<String> signed = server.signed();
		// Only the click request is signed; its log line holds the method, the URL, "mogo_sdk" and
		// 32 lowercase hex digits.
		assertEquals(1, signed.size());
		assertTrue(signed.get(0), signed.get(0).matches("GET http://imp\\.adsrv\\.example\\.com/s2sclick\\?ad=ad-cr mogo_sdk [0-9a-f]{32}"));
	}

	@Test
	public void bannerFailsWhenTheS2sServerHasNoAnswer() throws Exception {
		banner("s2s-none");
		// With no S2S answer the listener hears "no ad" and no impression is reported.
		waitFor("no ad");
		assertTrue(server.received().toString().contains("key=s2s-none"));
		assertEquals(0, server.count("/rib"));
	}

	@Test
	public void videoInterstitialIsReadyPlaysAndReportsItsEnd() throws Exception {
		MongoInterstitial video = new MongoInterstitial(activity, "s2s-video", false, new FrameLayout(activity));
		video.setMongoVideoListener(new MongoVideoListener() {
			public void OnVideoEnd() { heard("end"); }
			public int OnVideoPlay(String name) { heard("play " + name); return 0; }
			public void onVideoClickAd(String name) { heard("click " + name); }
			public int onVideoError() { heard("error"); return 0; }
			public void onVideoLoadingFinished(String name) { heard("ready " + name); }
			public void onVideoRealClickAd(String name) { heard("realclick " + name); }
			public void onVideoStartLoading(String name) { heard("start " + name); }
		});
		// The video is ready once it is loaded; the S2S ask for it carries adtype=8.
		waitFor("ready s2s");
		assertTrue(server.received().toString().contains("key=s2s-video&adtype=8&"));
		video.showVideoAD();
		// showVideoAD starts the in-app browser activity with the "isItl" extra set to true.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MongoWebView.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isItl", false));
		MongoWebView player = Robolectric.buildActivity(MongoWebView.class, intent).setup().get();
		// The player's content root holds the VideoView as its first child.
		ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		VideoView videoView = (VideoView) root.getChildAt(0);
		assertEquals("http://imp.adsrv.example.com/files/ad.mp4", shadowOf(videoView).getVideoURIString());
		MediaPlayer mediaPlayer = new MediaPlayer();
		// The test fires the prepared callback; the player then reports play and hits the video
		// impression.
		shadowOf(videoView).getOnPreparedListener().onPrepared(mediaPlayer);
		waitFor("play s2s");
		waitFor("/s2simp?n=video");
		// On completion the end is heard, a report carrying "&vt=0" goes out along with an exmet
		// report of type 2000, and the player finishes itself.
		shadowOf(videoView).getOnCompletionListener().onCompletion(mediaPlayer);
		waitFor("end");
		waitFor("&vt=0");
		assertTrue(server.received().toString().contains("/exmet.ashx?appid=s2s-video&nid=ad-v&type=2000&"));
		assertTrue(player.isFinishing());
		// The exact order shows that no click or error callback fired during the whole run.
		assertEquals("[start s2s, ready s2s, play s2s, end]", heard.toString());
	}

	/**
	 * Uses the same monitor as the MongoListener callbacks and waitFor, so the anonymous video
	 * listener can add safely from any thread.
	 */
	private synchronized void heard(String what) {
		heard.add(what);
	}
}
