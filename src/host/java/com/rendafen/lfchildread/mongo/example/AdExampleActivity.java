package com.rendafen.lfchildread.mongo.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.rendafen.lfchildread.mongo.controller.listener.MongoListener;
import com.rendafen.lfchildread.mongo.ui.MongoLayout;

import java.util.List;
import java.util.Vector;

/**
 * Example host of the mongo ad SDK: places a banner (MongoLayout) for the app id given as extra
 * "appid" at the bottom of the screen and keeps what its listener hears in events.
 */
public class AdExampleActivity extends Activity implements MongoListener {

	public static final String DEFAULT_APP_ID = "banner-app";
	public final List<String> events = new Vector<String>();
	public MongoLayout banner;
	/** What onCloseAd answers: true keeps the ad when its close button is pressed. */
	public boolean keepOnClose = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appId = getIntent().getStringExtra("appid");
		FrameLayout screen = new FrameLayout(this);
		banner = new MongoLayout(this, appId != null ? appId : DEFAULT_APP_ID);
		banner.setMongoListener(this);
		// a banner strip 50 dp high
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		screen.addView(banner, new FrameLayout.LayoutParams(-1, height, Gravity.BOTTOM));
		setContentView(screen);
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
}
