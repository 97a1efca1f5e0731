/*
 * Loads one picture interstitial and shows it full screen. handle accepts only adType 128, starts
 * the full-screen timer and schedules BaiduLoadTask. loadBaidu stores the request URL in
 * pendingUrl, and refreshAd parses the answer into baidu and builds the WebView through the host
 * Handler. showInterstitialAd needs both activity and webView set. The baidu field is shared by
 * the WebView client and by reportClick's click log.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Baidu;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.ui.ShowFullScreenDialog;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * API interstitial (type 44): loadBaidu makes the request, refreshAd asks the network for the ad
 * (JSON: the Baidu fields; act 1 = open curl, 2 = download it), whose picture loads in a WebView;
 * the loaded page makes the interstitial ready and showInterstitialAd shows it full screen. A tap
 * opens or downloads the ad, counts the click and sends the ad's click log.
 */
public class BaiDuApiAdapter extends MongoAdapter {

	/** key, device id, ip. */
	static String requestUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n44/%s?uuid=%s&ip=%s";

	String pendingUrl;
	MongoConfigCenter configCenter;
	Context context;
	WebView webView;
	private Activity activity;
	private MongoConfigInterface configInterface;
	private Baidu baidu;

	public BaiDuApiAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		activity = hostActivity(configInterface, true);
		if (activity == null) {
			return;
		}
		configCenter = configInterface.getMongoConfigCenter();
		context = activity;
		// Any other ad type fails at once, before a timer is started.
		if (configCenter.getAdType() != 128) {
			L.e("AdsMOGO SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
			return;
		}
		startFullTimer();
		// A true return from schedule is reported as a failed request.
		if (configInterface.getScheduler().schedule(new BaiduLoadTask(this), 0, TimeUnit.SECONDS)) {
			sendInterstitialRequestResult(false);
		}
	}

	/** Makes the request's URL and asks for the ad. */
	final void loadBaidu() {
		// Formatted from the ration key, the device id and the IP, in the order requestUrlFormat
		// expects.
		pendingUrl = String.format(requestUrlFormat, getRation().key, GetUserInfo.getDeviceID(context), GetUserInfo.getIpAddress());
		configInterface.getScheduler().execute(new BaiduRefreshTask(this));
	}

	/** Asks for the ad at url (on the scheduler's thread) and loads its picture. */
	final void refreshAd(String url) {
		try {
			JSONObject o = new JSONObject(new MongoNetWorkHelper(TIMEOUT_TIME).getContentByGetType(url));
			Baidu b = new Baidu();
			// act, curl and picurl use get and throw when absent, which fails the request; appName
			// and clklogurl fall back to empty strings. An answer without picurl, for example,
			// ends in the catch.
			b.setAct(o.getInt("act"));
			b.setAppName(o.optString("appName"));
			b.setClklogurl(o.optString("clklogurl"));
			b.setCurl(o.getString("curl"));
			b.setPicurl(o.getString("picurl"));
			// baidu is set only after every field is read, so a failed answer never leaves a
			// half-filled ad in it.
			baidu = b;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "baidu answer err:" + e);
			sendInterstitialRequestResult(false);
			return;
		}
		// Both URLs are HTML-escaped so a quote in them cannot end the attribute. %% in the format
		// gives a literal percent, so the picture fills 100% of the view inside a link to curl.
		final String html = String.format("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style><a href='%s'><img width='100%%' height='100%%' src='%s'></img></a>",
				TextUtils.htmlEncode(baidu.getCurl()), TextUtils.htmlEncode(baidu.getPicurl()));
		Handler handler = configInterface.getHandler();
		// Without a Handler nothing can build the WebView, so the request fails.
		if (handler == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				// The WebView is created inside the posted Runnable, on the Handler's thread, not
				// on the scheduler thread that runs refreshAd.
				webView = loadHtml(activity, new BaiduWebViewClient(BaiDuApiAdapter.this, baidu), html);
			}
		});
	}

	/** The page is loaded: the interstitial is ready. */
	final void onInterstitialLoaded() {
		sendInterstitialRequestResult(true);
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		// Nothing shows until the Runnable has built the page. clearCache also nulls webView, so a
		// cleared ad is skipped.
		if (activity == null || webView == null) {
			return;
		}
		new ShowFullScreenDialog(activity, this).showFullAdDialog(webView, true);
		sendInterstitialShowSucceed();
	}

	/** Opens the ad's link in the in-app browser; the click counts at once. */
	final void openUrl(String url) {
		Intent intent = new Intent(context, MongoWebView.class);
		intent.putExtra("link", url);
		context.startActivity(intent);
		// The click is counted right after the activity is started.
		reportClick();
	}

	final void reportClick() {
		sendInterstitialClickCount();
		// The click log is sent only when the answer gave a non-empty clklogurl, and on the
		// scheduler rather than the caller's thread.
		if (baidu != null && !TextUtils.isEmpty(baidu.getClklogurl())) {
			configInterface.getScheduler().execute(new ClickLogTask(this, baidu.getClklogurl()));
		}
	}

	/** GET of the click log; its answer, or null. */
	final String sendClickLog(String clkUrl) {
		return new MongoNetWorkHelper(TIMEOUT_TIME).getContentByGetType(clkUrl);
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		// A ready interstitial keeps its success; only a request still waiting when the timer
		// fires is failed.
		if (!isReadyed()) {
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void clearCache() {
		super.clearCache();
		webView = null;
	}
}
