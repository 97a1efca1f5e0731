/*
 * Holds the state that the type-50 adapter fills in handle and that FractalWebClient and the
 * listeners read: host, config, current Ftad, WebView and banner size. Results carry type 50 with
 * that width and height. A timeout fails the request, and clearCache drops the WebView.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ftad;
import com.rendafen.lfchildread.mongo.model.obj.Ration;

/**
 * What FractalWebClient uses of the type-50 adapter (FXrXaXcXtXaXlAdapter, which asks for the ad):
 * the ad, the host, the result, the click count and the beacon pings.
 */
public abstract class FractalAdapter extends MongoAdapter {

	Ftad adInfo;
	MongoConfigInterface layout;
	Activity activity;
	MongoConfigCenter config;
	WebView webView;
	int width;
	int height;

	public FractalAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	/** Reports the ad's result once. */
	static void notifyResult(FractalAdapter adapter, boolean isOK, WebView adView) {
		adapter.reportResultOnce(isOK, adView, 50, adapter.width, adapter.height);
	}

	/** GET of a beacon on a thread of its own; the answer is not read. */
	static void pingUrl(final String url) {
		new Thread() {
			public void run() {
				// Only a status code is fetched and it is ignored; the new thread keeps the caller
				// from waiting.
				new MongoNetWorkHelper(TIMEOUT_TIME).getStatusCodeByGetType(url);
			}
		}.start();
	}

	final void sendClick() {
		countBannerClick();
	}

	@Override
	public void onPageComplete() {
		sendClick();
	}

	@Override
	public void requestTimeOut() {
		// The timer's expiry fails the request with no view.
		notifyResult(this, false, null);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		webView = null;
	}
}
