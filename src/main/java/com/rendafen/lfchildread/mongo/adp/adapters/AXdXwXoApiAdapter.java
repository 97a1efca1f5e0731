/*
 * handle checks the host without needing its config center, sizes a 320 by 50 banner in pixels,
 * starts a 23-second timer and schedules a RationKeyTask. loadWithKey fetches the ad with the
 * ration's key, stores it in adInfo and posts a WebViewLoader to the host's handler. onTouchDown
 * sends every click beacon on a new UrlReporterThread and counts the click; sendUrl is the GET
 * each beacon gets. Results go through onLoadResult, so only the first of load, failure and
 * timeout reaches the core.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Axdxwxo;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API banner (type 33): loadWithKey asks the network for the ad (JSON: adurl, adid, showbeaconurl
 * and beaconurl lists), WebViewLoader loads the ad page, BeaconWebViewClient reports it and sends
 * the show beacons; a touch sends the click beacons and counts the click.
 */
public class AXdXwXoApiAdapter extends MongoAdapter {

	/** key, device id, ip. */
	static String requestUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n33/%s?uuid=%s&ip=%s";

	Axdxwxo adInfo;
	Context context;
	WebView webView;
	private MongoConfigInterface configInterface;
	private int width;
	private int height;

	public AXdXwXoApiAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		Activity activity = hostActivity(configInterface, false);
		if (activity == null) {
			return;
		}
		context = activity;
		double density = MongoScreenCalc.getDensity(activity);
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		startTimer(TIMEOUT_TIME + 8000);
		// A true return from schedule is treated as a failure and reported at once.
		if (configInterface.getScheduler().schedule(new RationKeyTask(this, getRation()), 0, TimeUnit.SECONDS)) {
			onLoadResult(false, null);
		}
	}

	/** Asks for the ad with the ration's key (on the scheduler's thread) and posts the loader. */
	final void loadWithKey(String key) {
		// The network call returns its content directly, so this method must run off the UI
		// thread.
		String json = new MongoNetWorkHelper(TIMEOUT_TIME).getContentByGetType(
				String.format(requestUrlFormat, key, GetUserInfo.getDeviceID(context), GetUserInfo.getIpAddress()));
		try {
			JSONObject o = new JSONObject(json);
			Axdxwxo ad = new Axdxwxo();
			// Every field is optional, so any JSON object counts as an ad; only a null or non-JSON
			// answer fails here.
			ad.setAdid(o.optString("adid"));
			ad.setAdurl(o.optString("adurl"));
			ad.setShowbeaconurl(strings(o.optJSONArray("showbeaconurl")));
			ad.setBeaconurl(strings(o.optJSONArray("beaconurl")));
			adInfo = ad;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "axdxwxo answer err:" + e);
			onLoadResult(false, null);
			return;
		}
		// The loader must run on the host's thread through its handler; with no handler, the load
		// fails.
		Handler handler = configInterface.getHandler();
		if (handler == null) {
			onLoadResult(false, null);
		} else {
			handler.post(new WebViewLoader(this, (byte) 0));
		}
	}

	private static String[] strings(JSONArray array) {
		// A missing array gives an empty array, so the beacon loops never see null.
		String[] list = new String[array == null ? 0 : array.length()];
		for (int i = 0; i < list.length; i++) {
			list[i] = array.optString(i);
		}
		return list;
	}

	/** GET of a beacon; the answer is not read. */
	final void sendUrl(String url) {
		new MongoNetWorkHelper(TIMEOUT_TIME).getStatusCodeByGetType(url);
	}

	/** A touch on the ad: the click beacons go out and the click is counted. */
	final void onTouchDown() {
		// A touch before the answer has been read does nothing, and the click is not counted.
		if (adInfo == null) {
			return;
		}
		String[] beacons = adInfo.getBeaconurl();
		// The beacons go out on their own thread, so the touch handling doesn't wait on the
		// network.
		new UrlReporterThread(this, beacons.length, beacons).start();
		countBannerClick();
	}

	final void onLoadResult(boolean isOK, ViewGroup adView) {
		// Type 33, with the sizes computed in handle().
		reportResultOnce(isOK, adView, 33, width, height);
	}

	@Override
	public void requestTimeOut() {
		onLoadResult(false, null);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		webView = null;
	}
}
