/*
 * Serves the same network as a banner or, when adType is 128, a full-screen interstitial. handle
 * picks sizeType and the timer by that type and schedules LmMobRequestTask. parseAd fills adInfo,
 * and displayHtml builds the WebView. Success differs by mode: a banner reports through
 * sendResult, while an interstitial only stops the timer there and becomes ready through
 * onInterstitialLoaded.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.LmMob;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.ui.ShowFullScreenDialog;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API banner and interstitial (type 46): LmMobRequestTask asks the network for the ad (JSON:
 * statuscode 200, type 2 image / 3 text / 8 full image, clickurl, imgurl, txt, cid, adtotal, beacon
 * list; parseAd), its HTML shows in a WebView (displayHtml) whose LmMobWebClient reports a
 * banner, or readies the interstitial (onInterstitialLoaded), and opens taps.
 */
public class LmMobAPIAdapter extends MongoAdapter {

	/** contact, ration key, package, user id, version, size type, SDK key, request count, request index. */
	static String requestUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n46/%2$s?contact=%1$s&pkg=%3$s&uid=%4$s&v=%5$s&size=%6$s&sk=%7$s&count=%8$s&index=%9$s";
	/** The SDK's key at the network. */
	private static String sdkKey = "317";

	/**
	 * Set in handle: 8 when adType is 128, otherwise 2.
	 */
	int sizeType;
	/**
	 * requestCount starts at 1 and requestIndex at 0; nothing in this class changes them.
	 */
	int requestCount = 1;
	int requestIndex = 0;
	Activity activity;
	MongoConfigInterface layout;
	MongoConfigCenter config;
	LmMob adInfo;
	WebView webView;
	private int width;
	private int height;

	public LmMobAPIAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		layout = adsMogoConfigInterfaceReference.get();
		activity = hostActivity(layout, true);
		if (activity == null) {
			return;
		}
		config = layout.getMongoConfigCenter();
		// 128 selects the full-screen path, which means sizeType 8 and startFullTimer instead of
		// TIMEOUT_TIME plus 8000.
		boolean full = config.getAdType() == 128;
		sizeType = full ? 8 : 2;
		double density = MongoScreenCalc.getDensity(activity);
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		if (full) {
			startFullTimer();
		} else {
			startTimer(TIMEOUT_TIME + 8000);
		}
		// A true return from schedule is reported as failure.
		if (layout.getScheduler().schedule(new LmMobRequestTask(this, this, getRation()), 0, TimeUnit.SECONDS)) {
			sendResult(false, null);
		}
	}

	static String getSdkKey() {
		return sdkKey;
	}

	/** Reads the answer into adInfo (null when it can't be read, which fails the request). */
	static void parseAd(LmMobAPIAdapter adapter, String json) {
		try {
			JSONObject o = new JSONObject(json);
			LmMob ad = new LmMob();
			// statuscode and type are required and throw when absent. The rest fall back to empty
			// strings or 0.
			ad.setStatuscode(o.getInt("statuscode"));
			ad.setType(o.getInt("type"));
			ad.setClickurl(o.optString("clickurl"));
			ad.setImgurl(o.optString("imgurl"));
			ad.setTxt(o.optString("txt"));
			ad.setCid(o.optString("cid"));
			ad.setAdtotal(o.optInt("adtotal"));
			// A missing beacon array gives an empty Vector, so a parsed ad's beacon list is never
			// null.
			Vector beacon = new Vector();
			JSONArray list = o.optJSONArray("beacon");
			for (int i = 0; list != null && i < list.length(); i++) {
				beacon.add(list.optString(i));
			}
			ad.setBeacon(beacon);
			// The ad is assigned only after every field is read, so a failed parse leaves adInfo
			// null, never half filled.
			adapter.adInfo = ad;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "LmMob answer err:" + e);
			adapter.adInfo = null;
			adapter.sendResult(false, null);
		}
	}

	/** Shows the ad's HTML. */
	static void displayHtml(LmMobAPIAdapter adapter, String html) {
		adapter.webView = loadHtml(adapter.activity, new LmMobWebClient(adapter, (byte) 0), html);
	}

	/** The interstitial's page is loaded: it is ready to show. */
	static void onInterstitialLoaded(LmMobAPIAdapter adapter) {
		adapter.sendInterstitialRequestResult(true);
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		// Nothing shows until displayHtml has built the WebView.
		if (activity == null || webView == null) {
			return;
		}
		new ShowFullScreenDialog(activity, this).showFullAdDialog(webView, true);
		sendInterstitialShowSucceed();
	}

	/** A loaded interstitial is reported when it is ready (onInterstitialLoaded), not here. */
	final void sendResult(boolean isOK, ViewGroup adView) {
		// A successful interstitial, or any success while config is null, only stops the timer.
		// Failures always go to reportResultOnce. For example, a banner that loads reports true
		// with type 46 and the width and height from handle.
		if (isOK && (config == null || config.getAdType() == 128)) {
			shoutdownTimer();
		} else {
			reportResultOnce(isOK, adView, 46, width, height);
		}
	}

	final void sendClick() {
		// When countBannerClick returns false, the tap is counted as an interstitial click
		// instead.
		if (!countBannerClick()) {
			sendInterstitialClickCount();
		}
	}

	@Override
	public void onPageComplete() {
		sendClick();
	}

	@Override
	public void requestTimeOut() {
		sendResult(false, null);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		webView = null;
	}
}
