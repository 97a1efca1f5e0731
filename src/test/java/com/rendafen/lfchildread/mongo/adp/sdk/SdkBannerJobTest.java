/*
 * Runs outside SDK banner adapters inside AdExampleActivity, whose events list records what its
 * banner heard. showBanner starts the host for an app id and waits until the host has heard an ad
 * and exactly one "/rib" impression request has arrived. adIn then digs out the SDK's view, and
 * clickIsCounted clicks it and waits for the click report on the core's path. The rations and
 * their order come from the server's config for each app id.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.rendafen.lfchildread.mongo.AdServerTestBase;
import com.rendafen.lfchildread.mongo.example.AdExampleActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The banner job with the outside SDKs' banner adapters (types 31 and 44): a MongoLayout in the
 * SDK's example host gets a config whose rations are all of one SDK; the SDK's (stand-in) ad
 * reaches the layout, and a tap on it is a click the adapter hands to the core, which reports it;
 * a ration that fails makes the core try the next one. NATIVE graphics: only there does the
 * window's visibility reach the layout, which waits for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkBannerJobTest extends AdServerTestBase {


	/** Starts the host with the app id's banner; returns once the listener heard it and the impression is reported. */
	private AdExampleActivity showBanner(String appId) throws Exception {
		// The intent is built from the application context and carries the app id in the "appid"
		// extra.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AdExampleActivity.class).putExtra("appid", appId);
		final AdExampleActivity host = Robolectric.buildActivity(AdExampleActivity.class, start).setup().get();
		waitFor("the banner shows and its impression is reported", new Callable<Boolean>() {
			public Boolean call() {
				// Both must hold: the host heard an ad, and exactly one impression request was
				// sent.
				return !host.events.isEmpty() && server.count("/rib") == 1;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	/** The SDK's ad: the one view in the adapter's container, the layout's only child. */
	private static View adIn(ViewGroup layout) {
		// The layout holds a single container, and that container holds only the SDK's view.
		assertEquals(1, layout.getChildCount());
		ViewGroup container = (ViewGroup) layout.getChildAt(0);
		assertEquals(1, container.getChildCount());
		return container.getChildAt(0);
	}

	/** Clicks the ad (its own click listener, not a touch on the layout) and waits for the report. */
	private void clickIsCounted(View ad, final String path) throws Exception {
		// The ad is clicked twice, yet the wait asks for exactly one report at the path.
		ad.performClick();
		ad.performClick();
		waitFor("click reported", new Callable<Boolean>() {
			public Boolean call() {
				return server.count(path) == 1;
			}
		});
	}

	@Test
	public void mobiSageBannerShowsAndItsClickIsCounted() throws Exception {
		AdExampleActivity host = showBanner("banner-sage");
		assertEquals("[banner shows an ad of sage]", host.events.toString());
		// The impression request lists the ration's nid suffixed with "_31".
		assertTrue(server.received().toString().contains("aid=banner-sage&cn=us&adtype=1&nid=n-sage_31"));
		View ad = adIn(host.banner);
		assertEquals("AD", ((TextView) ad).getText().toString());

		clickIsCounted(ad, "/clk/banner-sage/cfg-banner-sage/n-sage/31/");
		assertEquals("[banner shows an ad of sage, ad of sage clicked]", host.events.toString());
	}

	@Test
	public void baiduBannerAfterAFailedRationShowsAndItsClickIsCounted() throws Exception {
		// by weight the ration whose key lacks the secret comes first and fails; then by priority
		// the one with an empty secret fails, then the good one
		AdExampleActivity host = showBanner("banner-baidu");
		assertEquals("[banner shows an ad of baidu]", host.events.toString());
		// The nid list shows the order the rations were tried in, each one suffixed with "_44".
		assertTrue(server.received().toString().contains("aid=banner-baidu&cn=us&adtype=1&nid=n-nosec_44,n-empty_44,n-baidu_44&"));
		View ad = adIn(host.banner);
		// The ad view is the Baidu SDK's AdView itself.
		assertTrue(ad instanceof AdView);

		clickIsCounted(ad, "/clk/banner-baidu/cfg-banner-baidu/n-baidu/44/");
		assertEquals("[banner shows an ad of baidu, ad of baidu clicked]", host.events.toString());
	}
}
