/*
 * Fetches a type-89 HTML banner. handle stores the host activity, the device id and the banner
 * size, starts the timer and schedules LeadboltRequestTask. displayHtml loads the returned HTML
 * through loadHtml with a LeadboltWebClient. Every result goes through sendResult with type 89 and
 * the size from handle, so handle must run first.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.concurrent.TimeUnit;

/**
 * API banner (type 89): LeadboltRequestTask asks the network for the ad's HTML, which shows in a
 * WebView (displayHtml) whose LeadboltWebClient reports the load and opens taps.
 */
public class LeadboltAdapter extends MongoAdapter {

	/** section_id, secret_key, ip, device id, w, h, format, screen w, h, ad kinds, os, mac, os version, model, connection, maker, model, imei. */
	String requestUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n89/%s?secret_key=%s&ip=%s&uuid=%s&w=%s&h=%s&fmt=%s&sw=%s&sh=%s&kinds=%s&os=%s&mac=%s&osv=%s&model=%s&conn=%s&mf=%s&dev=%s&imei=%s";
	/**
	 * Filled in handle from the host activity; it stays null until then.
	 */
	String deviceId;
	Activity activity;
	MongoConfigInterface layout;
	WebView webView;
	private int width;
	private int height;

	public LeadboltAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		layout = adsMogoConfigInterfaceReference.get();
		// hostActivity is called with false here. A null result ends handle with nothing
		// scheduled.
		activity = hostActivity(layout, false);
		if (activity == null) {
			return;
		}
		deviceId = GetUserInfo.getDeviceID(activity);
		double density = MongoScreenCalc.getDensity(activity);
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		// 320 by 50 through convertToScreenPixels; these are the sizes results report.
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		startTimer(TIMEOUT_TIME + 8000);
		if (layout.getScheduler().schedule(new LeadboltRequestTask(this), 0, TimeUnit.SECONDS)) {
			sendResult(false, null);
		}
	}

	/** Shows the ad's HTML. */
	static void displayHtml(LeadboltAdapter adapter, String html) {
		// Stores the WebView that loadHtml returns; clearCache nulls it again.
		adapter.webView = loadHtml(adapter.activity, new LeadboltWebClient(adapter, (byte) 0), html);
	}

	final void sendResult(boolean isOK, ViewGroup adView) {
		reportResultOnce(isOK, adView, 89, width, height);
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
		sendResult(false, null);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		webView = null;
	}
}
