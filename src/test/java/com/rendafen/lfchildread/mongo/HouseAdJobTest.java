package com.rendafen.lfchildread.mongo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.VideoView;

import com.rendafen.lfchildread.mongo.example.AdExampleActivity;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitial;
import com.rendafen.lfchildread.mongo.interstitial.MongoVideoListener;
import com.rendafen.lfchildread.mongo.splash.MongoSplash;
import com.rendafen.lfchildread.mongo.splash.MongoSplashListener;
import com.rendafen.lfchildread.mongo.ui.MongoLayout;
import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's own house ads (ration types 9, 27, ...): the ad and its creative come from the
 * stand-in server (stubs/house, stubs/files), which also records the ad's impression and click
 * URL GETs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HouseAdJobTest extends AdServerTestBase {

	private Activity activity;
	/**
	 * The banner test swaps this for the host's own list, so waitFor reads what the host records.
	 */
	private List<String> events = new ArrayList<String>();

	@After
	public void tearDown() {
		// The splash listener is a static field; clearing it stops a splash from one test calling
		// into the next.
		MongoSplash.listener = null;
	}

	private synchronized void event(String e) {
		events.add(e);
	}

	/** Idles the main looper until the event (or server path, starting with "/") is there. */
	private void waitFor(String what) throws Exception {
		// Each turn runs 10 ms of looper time, checks, then sleeps 50 ms, giving up after 400
		// turns (about 24 s). A string starting with "/" is counted among server requests; any
		// other is looked up as an event.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			synchronized (this) {
				if (what.startsWith("/") ? server.count(what) > 0 : events.contains(what)) {
					return;
				}
			}
			Thread.sleep(50);
		}
		fail("no " + what + " in " + events + " / " + server.received());
	}

	/**
	 * Depth-first search that returns the first WebView in the tree, or null if there is none.
	 */
	private static WebView webViewIn(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Sends only an ACTION_DOWN, with no UP; the expectations below rely on the down alone.
	 */
	private static void press(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * The host activity is built once per test and reused. A null container gets a fresh
	 * FrameLayout, and the splash is sized 320 × 480.
	 */
	private MongoSplash splash(String appId, FrameLayout container) {
		if (activity == null) {
			activity = Robolectric.buildActivity(Activity.class).setup().get();
		}
		MongoSplash splash = new MongoSplash(activity, appId, container == null ? new FrameLayout(activity) : container, 320, 480);
		splash.setMongoSplashListener(new MongoSplashListener() {
			public void onSplashSucceed() { event("succeed"); }
			public void onSplashClickAd(String name) { event("click:" + name); }
			public void onSplashRealClickAd(String name) { event("realclick:" + name); }
			public void onSplashClose() { event("close"); }
			public void onSplashError(String error) { event("error"); }
		});
		return splash;
	}

	@Test
	public void bannerShowsHouseAdAndATapCountsTheClickAndOpensTheLink() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AdExampleActivity.class).putExtra("appid", "house-app");
		AdExampleActivity host = Robolectric.buildActivity(AdExampleActivity.class, start).setup().get();
		// From here on, waitFor and the asserts read the host's event list.
		events = host.events;
		waitFor("banner shows an ad of house");
		// The banner's ad request carries adtype=2, while the splash's below carries adtype=32.
		assertTrue(server.received().toString().contains("/pub/n-house/9?aid=house-app&adtype=2"));
		MongoLayout layout = host.banner;
		WebView ad = webViewIn(layout.getChildAt(0));
		assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("src='http://req.adsrv.example.com/files/house.png'"));
		// Waits for two impression reports, numbered n=1 and then n=2.
		waitFor("/himp?cid=c-house&n=1");
		waitFor("/himp?cid=c-house&n=2");

		// Robolectric's WebView keeps no frame of its own: give it the banner's
		ad.setRight(layout.getWidth());
		ad.setBottom(layout.getHeight());
		// a press in the margin around the hot zone is a second click, reported with its point
		press(layout, 5, 25);
		// The margin press reports its point (cp=5,25) and starts no activity.
		waitFor("/tclk/317/house-app/9/c-house?cp=5,25");
		assertNull(shadowOf(host).getNextStartedActivity());
		// A press at mid-width, inside the hot zone, opens the landing page.
		press(layout, layout.getWidth() / 2, 25);
		Intent opened = shadowOf(host).getNextStartedActivity();
		// the house ad counts its click once its page has opened, not on the presses
		assertEquals("[banner shows an ad of house]", events.toString());
		assertEquals(MongoWebView.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://req.adsrv.example.com/landing.html", opened.getStringExtra("link"));
		// Robolectric loads no page, so onPageFinished is called by hand to trigger the click
		// counting.
		MongoWebView page = Robolectric.buildActivity(MongoWebView.class, opened).setup().get();
		WebView pageView = webViewIn(page.getWindow().getDecorView());
		shadowOf(pageView).getWebViewClient().onPageFinished(pageView, "http://req.adsrv.example.com/landing.html");
		waitFor("/hclk?cid=c-house");
		waitFor("/clk/house-app/cfg-house-app/n-house/9/");
		// Exactly one click report, even though the banner was pressed twice.
		assertEquals(1, server.count("/clk/"));
		assertEquals("[banner shows an ad of house, ad of house clicked]", events.toString());
	}

	@Test
	public void splashShowsCachedHouseAdThenCloses() throws Exception {
		FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
		splash("house-app", container);
		waitFor("succeed");
		assertTrue(server.received().toString().contains("/pub/n-house/9?aid=house-app&adtype=32"));
		ImageView image = (ImageView) container.getChildAt(0);
		// The bitmap is 320 wide, the splash width given in splash().
		assertEquals("the cached image", 320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// The creative is cached next to the files dir, under the MD5 of the app id followed by
		// "MOGO", with the same length as the served file.
		File cached = new File(activity.getFilesDir().getParent(), MongoUtilTool.getMd5("house-appMOGO"));
		assertEquals(new File("stubs/files/house.png").length(), cached.length());
		waitFor("/himp");
		// After the impression the splash is still open; it closes only when its timer runs out.
		assertFalse(events.contains("close"));

		// Three seconds of looper time bring the close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor("close");
		assertEquals("[succeed, close]", events.toString());
	}

	/** No house ad for the splash: no failure is sent, the splash's timer ends the wait. */
	@Test
	public void splashWithoutHouseAdTimesOutAndCloses() throws Exception {
		splash("house-none", null);
		waitFor("/pub/n-none/9");
		waitFor("close");
		// The listener hears error first, and close follows only from the timer.
		assertEquals("[error, close]", events.toString());
	}

	@Test
	public void videoHouseAdPlaysWithCountdownAndReportsItsEnd() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		MongoInterstitial video = new MongoInterstitial(activity, "house-video", false, container);
		video.setMongoVideoListener(new MongoVideoListener() {
			public void OnVideoEnd() { event("end"); }
			public int OnVideoPlay(String name) { event("play:" + name); return 0; }
			public void onVideoClickAd(String name) { event("click:" + name); }
			public int onVideoError() { event("error"); return 0; }
			public void onVideoLoadingFinished(String name) { event("ready:" + name); }
			public void onVideoRealClickAd(String name) { event("realclick:" + name); }
			public void onVideoStartLoading(String name) { event("start:" + name); }
		});
		waitFor("ready:video");
		assertTrue(server.received().toString().contains("GET http://req.adsrv.example.com/files/house.mp4"));

		video.showVideoAD();
		// The player is the container's first child: the VideoView first, then the countdown text.
		ViewGroup player = (ViewGroup) container.getChildAt(0);
		VideoView videoView = (VideoView) player.getChildAt(0);
		TextView countdown = (TextView) player.getChildAt(1);
		ShadowVideoView shadow = shadowOf(videoView);
		// The path points to a local copy of the same length as the served file.
		assertEquals(new File("stubs/files/house.mp4").length(), new File(shadow.getVideoPath()).length());
		// The 5000 ms duration is set before the prepared callback, so the countdown starts from
		// five seconds.
		shadow.setDuration(5000);
		shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(videoView.isPlaying());
		waitFor("play:video");
		// Visibility 0 is View.VISIBLE; the loop waits up to 100 × 20 ms for the countdown to
		// appear.
		for (int i = 0; i < 100 && countdown.getVisibility() != 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("剩余时间:5秒", countdown.getText().toString());
		waitFor("/himp");

		// Completion removes the player from the container and sends the end report.
		shadow.getOnCompletionListener().onCompletion(new MediaPlayer());
		waitFor("end");
		assertEquals(0, container.getChildCount());
		// The report goes out off the main thread, so this polls the log for up to 5 s until vt=5
		// appears.
		for (int i = 0; i < 100 && !server.received().toString().contains("&vt=5"); i++) {
			Thread.sleep(50);
		}
		assertTrue("the end report has the play time", server.received().toString().contains("/exmet.ashx?appid=house-video&nid=n-video&type=27&"));
		assertTrue(server.received().toString().contains("&vt=5"));
		assertEquals("[start:video, ready:video, play:video, end]", events.toString());
	}
}
