package com.rendafen.lfchildread.mongo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendafen.lfchildread.mongo.example.AdExampleActivity;
import com.rendafen.lfchildread.mongo.ui.MongoLayout;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The banner job: a MongoLayout in a host activity (the SDK's example host) gets its config from
 * the stand-in server, shows the ad of a ration's adapter, reports the impression and the first
 * click, and closes when its listener allows it; a ration that fails makes it try the next one.
 * NATIVE graphics: only there does the window's visibility reach the layout, which waits for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MongoBannerJobTest extends AdServerTestBase {

	private AdExampleActivity host;

	private MongoLayout showBanner(String appId) throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AdExampleActivity.class).putExtra("appid", appId);
		host = Robolectric.buildActivity(AdExampleActivity.class, start).setup().get();
		final MongoLayout layout = host.banner;
		// Uses the base waitFor, so it fails after about 15 s if the host hears nothing.
		waitFor("the listener hears the banner", new Callable<Boolean>() {
			public Boolean call() {
				return !host.events.isEmpty();
			}
		});
		return layout;
	}

	private static void touch(View layout, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		layout.dispatchTouchEvent(down);
		// The event is recycled once dispatched; nothing keeps it.
		down.recycle();
	}

	@Test
	public void bannerShowsCountsClickAndCloses() throws Exception {
		MongoLayout layout = showBanner("banner-app");
		assertEquals("[banner shows an ad of sage]", host.events.toString());
		assertEquals("AD", ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText().toString());
		waitFor("impression reported", new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one impression report, not just one or more.
				return server.count("/rib") == 1;
			}
		});
		// The report names the ration as nid plus type, here n-sage with type 31.
		assertTrue(server.received().toString(), server.received().toString().contains("aid=banner-app&cn=us&adtype=1&nid=n-sage_31"));

		// a press on the banner counts only what the adapter's click() gives: MobiSage's none, as
		// its SDK counts its own taps; only the first tap counts
		touch(layout, 5, layout.getHeight() / 2f);
		// The press added no click event.
		assertEquals("[banner shows an ad of sage]", host.events.toString());
		View ad = ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
		// Two clicks, yet the wait and the event list below each show one click.
		ad.performClick();
		ad.performClick();
		waitFor("click reported", new Callable<Boolean>() {
			public Boolean call() {
				return server.count("/clk/banner-app/cfg-banner-app/n-sage/31/") == 1;
			}
		});
		assertEquals("[banner shows an ad of sage, ad of sage clicked]", host.events.toString());

		// the close button: kept while the listener says so, else the banner goes
		View close = layout.getChildAt(1);
		// The hit rect gives the close control's position in the layout. Adding the button's
		// offset and half its size gives the button's centre in layout coordinates.
		Rect at = new Rect();
		close.getHitRect(at);
		View button = ((android.view.ViewGroup) close).getChildAt(0);
		float x = at.left + button.getLeft() + button.getWidth() / 2f;
		float y = at.top + button.getTop() + button.getHeight() / 2f;
		// While keepOnClose is true, the listener keeps the banner: after the press it stays
		// visible.
		host.keepOnClose = true;
		touch(layout, x, y);
		assertEquals(View.VISIBLE, layout.getVisibility());
		host.keepOnClose = false;
		touch(layout, x, y);
		assertEquals(View.GONE, layout.getVisibility());
		// Both presses are recorded as close events, and neither adds a click.
		assertEquals("close taps are no clicks", "[banner shows an ad of sage, ad of sage clicked, close pressed, close pressed]", host.events.toString());
	}

	@Test
	public void failedRationsMakeTheCoreTryTheNext() throws Exception {
		// by weight the ration without adapter comes first; then by priority the one whose
		// network fails (no key), then the one that works
		MongoLayout layout = showBanner("banner-fallback");
		// Earlier rations fail, yet the ad that ends up shown is the working one.
		assertEquals("[banner shows an ad of sage]", host.events.toString());
		waitFor("the round's report names the failed ration and the shown one", new Callable<Boolean>() {
			public Boolean call() {
				// The round's report lists the nids in the order tried, failed first and shown
				// last, separated by a comma.
				return server.received().toString().contains("aid=banner-fallback&cn=us&adtype=1&nid=n-nokey_31,n-sage_31&");
			}
		});
		// Idles so that removing the failed ad's view runs before the child count is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the failed ad's view is gone", 1, layout.getChildCount());
		assertEquals("AD", ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText().toString());
	}

	@Test
	public void roundWithoutAnAdIsHeard() throws Exception {
		MongoLayout layout = showBanner("banner-none");
		shadowOf(Looper.getMainLooper()).idle();
		// With no ad, the host hears one no-ad event and the layout keeps no child.
		assertEquals("[no ad this round]", host.events.toString());
		assertEquals("the failed ad's view is gone", 0, layout.getChildCount());
	}
}
