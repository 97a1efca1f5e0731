/*
 * Hosts the mongo ad views in one activity and records every listener callback as a plain
 * sentence, so a test can drive it and read back what happened. onCreate builds a FrameLayout with
 * the banner at the bottom and may lay a full-screen splash container over it. It then sets the
 * content and creates the interstitial, with the activity as the listener of all three. Banner and
 * splash callbacks go to events and interstitial ones to interstitialEvents. Both are Vector
 * lists, whose methods are synchronized, as callbacks may come off the main thread.
 */
package com.rendafen.lfchildread.mongo.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.rendafen.lfchildread.mongo.controller.listener.MongoListener;
import com.rendafen.lfchildread.mongo.splash.MongoSplash;
import com.rendafen.lfchildread.mongo.splash.MongoSplashListener;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitial;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitialListener;
import com.rendafen.lfchildread.mongo.ui.MongoLayout;

import java.util.List;
import java.util.Vector;

/**
 * Example host of the mongo ad SDK: places a banner (MongoLayout) for the app id given as extra
 * "appid" at the bottom of the screen, asks for an interstitial (MongoInterstitial) of
 * INTERSTITIAL_APP_ID, and keeps what their listeners hear in events and interstitialEvents. With
 * extra "splash" (an app id) it opens with that app's splash (MongoSplash) over the whole screen.
 */
public class AdExampleActivity extends Activity implements MongoListener, MongoSplashListener,
		MongoInterstitialListener {

	/**
	 * Banner app id used when the intent has no "appid" extra.
	 */
	public static final String DEFAULT_APP_ID = "banner-app";
	/**
	 * Banner and splash callbacks in arrival order; tests poll it with contains.
	 */
	public final List<String> events = new Vector<String>();
	public MongoLayout banner;
	public static final String INTERSTITIAL_APP_ID = "itl-app";
	public MongoInterstitial interstitial;
	/**
	 * Interstitial callbacks; the run waits for the entry "interstitial ready".
	 */
	public final List<String> interstitialEvents = new Vector<String>();
	/** What onCloseAd answers: true keeps the ad when its close button is pressed. */
	public boolean keepOnClose = false;
	/** The splash's container over the screen; removed when the splash closes. */
	public FrameLayout splash;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appId = getIntent().getStringExtra("appid");
		FrameLayout screen = new FrameLayout(this);
		banner = new MongoLayout(this, appId != null ? appId : DEFAULT_APP_ID);
		banner.setMongoListener(this);
		// a banner strip 50 dp high
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		screen.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
		String splashId = getIntent().getStringExtra("splash");
		if (splashId != null) {
			splash = new FrameLayout(this);
			// Added after the banner, so this container lies on top of it in the FrameLayout and
			// covers the screen until it is removed.
			screen.addView(splash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			// The splash is sized to the full display in pixels. The instance is not kept; only
			// its listener is set.
			new MongoSplash(this, splashId, splash, getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels).setMongoSplashListener(this);
		}
		setContentView(screen);
		// no rotation: the next interstitial is asked for with requestMongoInterstitial()
		interstitial = new MongoInterstitial(this, INTERSTITIAL_APP_ID, false);
		interstitial.setMongoInterstitialListener(this);
	}


	public void onReceiveAd(String adName) {
		events.add("banner shows an ad of " + adName);
	}

	public void onFailedReceiveAd() {
		events.add("no ad this round");
	}

	public void onClickAd(String adName) {
		events.add("ad of " + adName + " clicked");
	}

	public boolean onCloseAd() {
		events.add("close pressed");
		return keepOnClose;
	}

	public void onCloseMogoDialog() {
		events.add("dialog closed");
	}

	public void onSplashSucceed() {
		events.add("splash shows");
	}

	public void onSplashClickAd(String adName) {
		events.add("splash of " + adName + " clicked");
	}

	public void onSplashRealClickAd(String adName) {
		events.add("splash of " + adName + " clicked (counted)");
	}

	public void onSplashError(String error) {
		events.add("no splash: " + error);
	}

	/** May come on an SDK thread: the container is removed on the main thread. */
	public void onSplashClose() {
		events.add("splash closed");
		runOnUiThread(new Runnable() {
			public void run() {
				// The parent check makes a second close do nothing.
				if (splash.getParent() != null) {
					((FrameLayout) splash.getParent()).removeView(splash);
				}
			}
		});
	}

	public void onInterstitialStartReady(String adName) {
		interstitialEvents.add("interstitial requested from " + adName);
	}

	public void onInterstitialReadyed(String adName) {
		interstitialEvents.add("interstitial ready");
	}

	public int onInterstitialSucceed(String adName) {
		interstitialEvents.add("interstitial of " + adName + " shown");
		// Success and failure both answer 30.
		return 30;
	}

	public int onInterstitialFailed() {
		interstitialEvents.add("no interstitial this round");
		return 30;
	}

	public void onInterstitialRealClickAd(String adName) {
	}

	public void onInterstitialClickAd(String adName) {
		interstitialEvents.add("interstitial of " + adName + " clicked");
	}

	/**
	 * The close-button callback answers false, and onInterstitialGetView supplies no view of its
	 * own.
	 */
	public boolean onInterstitialClickCloseButtonAd() {
		return false;
	}

	public void onInterstitialCloseAd(boolean automatic) {
		interstitialEvents.add("interstitial closed");
	}

	public View onInterstitialGetView() {
		return null;
	}
}
