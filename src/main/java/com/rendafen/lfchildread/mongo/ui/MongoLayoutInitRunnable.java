/*
 * Captures the banner's request settings in its constructor and applies them when run. The fresh
 * MongoConfigCenter must be on the layout before AdInfoLoader starts, because the loader works
 * from the layout. closeDrawable must be set before a CloseButtonLayout is built, because that
 * class reads the image's bitmap size. The installed-app list is refreshed before the config load
 * begins.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.rendafen.lfchildread.mongo.controller.CountryCodeHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.AdInfoLoader;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.io.InputStream;

/**
 * The banner's setup, run on its scheduler: a new config center for the layout, the close
 * button's image, then the config load (AdInfoLoader), which ends in layout.isReadyLoadAd().
 */
final class MongoLayoutInitRunnable implements Runnable {
	private static final String CLOSE_IMAGE = "banner_close.png";
	private MongoLayout layout;
	private Activity activity;
	private String appId;
	private int adType;
	private boolean isExpress;
	private int width;
	private int height;

	/**
	 * The second layout and isAloneThread are not used.
	 */
	public MongoLayoutInitRunnable(MongoLayout layout, MongoLayout layout2, Activity activity, String appId, int adType, boolean isExpress, int width, int height, boolean isAloneThread) {
		this.layout = layout;
		this.activity = activity;
		this.appId = appId;
		this.adType = adType;
		this.isExpress = isExpress;
		this.width = width;
		this.height = height;
	}

	/**
	 * Rotation is always on for the banner; the country code and png size are read from the
	 * activity when this runs, not when the runnable is built.
	 */
	public final void run() {
		MongoConfigCenter configCenter = new MongoConfigCenter();
		configCenter.setAppid(this.appId);
		configCenter.setAdType(this.adType);
		configCenter.setWidth(this.width);
		configCenter.setHeight(this.height);
		configCenter.setExpressMode(this.isExpress);
		configCenter.setRotate(true);
		configCenter.setCountryCode(CountryCodeHelper.getCountryCode(this.activity));
		configCenter.setPngSize(MongoScreenCalc.getPngSize(this.activity));
		// Replaces any earlier config center, so each run starts again from these settings.
		this.layout.configCenter = configCenter;
		try {
			// the classpath first, the app's assets as fallback
			InputStream in = getClass().getResourceAsStream("/com/rendafen/lfchildread/mongo/assets/" + CLOSE_IMAGE);
			if (in == null) {
				in = MongoUtilTool.openAsset(this.activity, CLOSE_IMAGE);
			}
			// If neither source gives the image, the exception is logged and closeDrawable keeps
			// whatever value it had before.
			this.layout.closeDrawable = new BitmapDrawable(this.activity.getResources(), in);
			in.close();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "close image err: " + e);
		}
		// These two steps run even when loading the image failed, so a missing image never stops
		// the config load.
		this.layout.refreshInstalledApps();
		new AdInfoLoader(this.layout).startRefresh();
	}
}
