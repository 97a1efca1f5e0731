/*
 * handle checks the host, sizes a 320 by 50 banner in pixels, starts a 23-second timer and puts an
 * ApiRequestTask holding this adapter on the host's scheduler. parseJSON turns the network's
 * answer into adData, and displayHtml loads the ad page with an ApiWebViewClient bound to this
 * adapter. Results go out through notifyAdResult, so only the first of load, failure and timeout
 * is reported. openLink registers the adapter in AdCache's click map under its toString key, so
 * the in-app browser can find it again and call onPageComplete.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.AdCache;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.APIAD;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * API banner (type 66): ApiRequestTask asks the network's API for an ad (JSON, parseJSON), the
 * HTML built from it shows in a WebView (displayHtml), ApiWebViewClient reports the load,
 * counts the show and opens the link by its type.
 */
public class APIAdapter extends MongoAdapter {

	/** appId, w, h, imei, mac, uid, imsi, net, operator, maker, model, os, screen w, h, "lat lon", sdk, cid, lac, sd card, density, package, phone, android id. */
	static String apiUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n66/%s?w=%s&h=%s&imei=%s&mac=%s&uid=%s&imsi=%s&net=%s&op=%s&mf=%s&model=%s&os=%s&sw=%s&sh=%s&loc=%s&sdk=%s&cid=%s&lac=%s&sd=%s&dn=%s&pkg=%s&ph=%s&aid=%s";
	/** The kind of count ("1" = shown), appId, sid. */
	static String countUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n66/count?t=%s&app=%s&sid=%s";
	static int sdkVersion = 317;
	/**
	 * The field is static, so the last handle() of any APIAdapter sets the scheduler for all of
	 * them.
	 */
	static ScheduledExecutor scheduler;

	Activity activity;
	String uid;
	String appId;
	MongoConfigCenter configCenter;
	APIAD adData;
	MongoConfigInterface adContainer;
	WebView webView;
	private int width;
	private int height;

	public APIAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		adContainer = adsMogoConfigInterfaceReference.get();
		activity = hostActivity(adContainer, true);
		if (activity == null) {
			return;
		}
		configCenter = adContainer.getMongoConfigCenter();
		scheduler = adContainer.getScheduler();
		uid = GetUserInfo.getDeviceID(activity);
		double density = MongoScreenCalc.getDensity(activity);
		// The width and height reported with the result are 320 and 50 passed through
		// convertToScreenPixels with the screen density.
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		// TIMEOUT_TIME + 8000 = 23000 ms, which covers both the request and the page load; when it
		// runs out, requestTimeOut reports failure.
		startTimer(TIMEOUT_TIME + 8000);
		// A true return from schedule is treated as a failure and reported at once.
		if (scheduler.schedule(new ApiRequestTask(this, this, getRation()), 0, TimeUnit.SECONDS)) {
			notifyAdResult(false, null);
		}
	}

	/** Reads the answer's adType, adImg, adText, linkType, linkUrl, sid; an answer without adType fails. */
	final void parseJSON(String json) {
		try {
			JSONObject o = new JSONObject(json);
			APIAD ad = new APIAD();
			// getInt throws when adType is missing or not a number, which leads to the failure
			// below. The other fields fall back to empty strings or 0.
			ad.setAdType(o.getInt("adType"));
			ad.setAdImg(o.optString("adImg"));
			ad.setAdText(o.optString("adText"));
			ad.setLinkType(o.optInt("linkType"));
			ad.setLinkUrl(o.optString("linkUrl"));
			ad.setSid(o.optString("sid"));
			// adData is set only after every read succeeds, so a failed parse never leaves a
			// half-filled ad behind.
			adData = ad;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "API parse err:" + e);
			adData = null;
			notifyAdResult(false, null);
		}
	}

	/** Shows the ad's HTML. */
	final void displayHtml(String html) {
		// activity is null when handle() returned early, in which case nothing is shown.
		if (activity == null) {
			return;
		}
		webView = loadHtml(activity, new ApiWebViewClient(this, (byte) 0), html);
	}

	final void notifyAdResult(boolean isOK, ViewGroup adView) {
		reportResultOnce(isOK, adView, 66, width, height);
	}

	/** Opens the link in the in-app browser, which counts the click when it is done (onPageComplete); else in a browser, counted now. */
	final void openLink(Activity activity, String url) {
		// toString() is the key the in-app browser gets back as sendClickSingleton and uses to
		// find this adapter in the click map.
		String key = toString();
		try {
			AdCache.getClickMap().put(key, this);
			Intent intent = new Intent(activity, MongoWebView.class);
			intent.putExtra("link", url);
			intent.putExtra("sendClickSingleton", key);
			activity.startActivity(intent);
		} catch (Exception e) {
			// If the in-app browser can't start, the entry is dropped and the link opens in a
			// browser. There the click is counted at once, because no onPageComplete will follow.
			AdCache.getClickMap().remove(key);
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				onLinkOpened();
			} catch (Exception e2) {
				L.e("AdsMOGO SDK", "API open err:" + e2);
			}
		}
	}

	final void onLinkOpened() {
		countBannerClick();
	}

	@Override
	public void onPageComplete() {
		onLinkOpened();
	}

	@Override
	public void requestTimeOut() {
		// Replaces the base class's log with a failed result, which also clears the listener for
		// any later load.
		notifyAdResult(false, null);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		// Only the reference is dropped so the view can be collected; the WebView itself is not
		// destroyed here.
		webView = null;
	}
}
