/*
 * Builds the splash ad view from two caches named by the same key. The constructor decodes the
 * image file and, when both it and the container exist, adds a full-size ImageView, reports
 * success with the stored type and arms a delayed end. Either the timer's run or a tap then ends
 * the splash, and the shared ended flag lets only the first of them act.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendafen.lfchildread.mongo.controller.listener.MongoCoreListener;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.splash.MongoSplashCore;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.io.File;

/**
 * Shows the cached splash house ad in the splash container: the image in the file md5(key) of
 * the app's data folder, the ad's link, nid, type and name in the preferences named key. The ad
 * stays SHOW_TIME ms, then the splash ends; a tap counts the click and opens the link.
 */
public class SplashAdLoader implements Runnable, View.OnClickListener {

	private static final int SHOW_TIME = 3000;

	private Context context;
	private SharedPreferences prefs;
	private MongoCoreListener coreListener;
	private MongoSplashCore splashCore;
	/**
	 * Created with the object, so it posts to the Looper of the thread that builds the loader, and
	 * run is delivered on that thread.
	 */
	private Handler handler = new Handler();
	private boolean ended;

	public SplashAdLoader(ViewGroup container, String key, Context context, MongoCoreListener coreListener, MongoSplashCore splashCore) {
		this.context = context;
		this.coreListener = coreListener;
		this.splashCore = splashCore;
		prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		// The image is read from the app's data folder, the parent of getFilesDir, under the MD5
		// of key; a missing or undecodable file gives null.
		Bitmap bitmap = BitmapFactory.decodeFile(new File(context.getFilesDir().getParent(), MongoUtilTool.getMd5(key)).getPath());
		// Without a listener nothing is shown or reported, not even a failure.
		if (coreListener == null) {
			return;
		}
		if (bitmap == null || container == null) {
			coreListener.requestAdFail(null);
			return;
		}
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageBitmap(bitmap);
		image.setOnClickListener(this);
		// -1 is MATCH_PARENT for both sides, and FIT_XY stretches the bitmap to fill them.
		container.addView(image, new ViewGroup.LayoutParams(-1, -1));
		coreListener.requestAdSuccess(container, ration().type);
		handler.postDelayed(this, SHOW_TIME);
	}

	private Ration ration() {
		Ration ration = new Ration();
		ration.nid = prefs.getString("nid", "");
		ration.name = prefs.getString("name", "");
		try {
			// A missing or non-numeric "type" falls back to 0; the ration is rebuilt from the
			// preferences on every call.
			ration.type = Integer.parseInt(prefs.getString("type", ""));
		} catch (NumberFormatException e) {
			ration.type = 0;
		}
		return ration;
	}

	/** The display time is over. */
	public void run() {
		if (!ended) {
			ended = true;
			coreListener.playEnd();
		}
	}

	/** The landing page ends the splash when it is closed (isSplash). */
	public void onClick(View v) {
		if (ended) {
			return;
		}
		ended = true;
		// Cancels the pending timer so playEnd is not called while the landing page is open.
		handler.removeCallbacks(this);
		Ration ration = ration();
		if (splashCore != null) {
			splashCore.countClick(ration);
			splashCore.onSplashRealClickAd(ration.name);
		}
		Intent intent = new Intent(context, MongoWebView.class);
		intent.putExtra("link", prefs.getString("link", ""));
		intent.putExtra("isSplash", true);
		context.startActivity(intent);
	}
}
