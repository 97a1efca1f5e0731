package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.controller.listener.MongoCoreListener;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/**
 * API banner (type 89): LeadboltRequestTask asks the network for the ad's HTML, which shows in a
 * WebView (access$1400) whose LeadboltWebClient reports the load and opens taps.
 */
public class LeadboltAdapter extends MongoAdapter {

	/** section_id, secret_key, ip, device id, w, h, format, screen w, h, ad kinds, os, mac, os version, model, connection, maker, model, imei. */
	String requestUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n89/%s?secret_key=%s&ip=%s&uuid=%s&w=%s&h=%s&fmt=%s&sw=%s&sh=%s&kinds=%s&os=%s&mac=%s&osv=%s&model=%s&conn=%s&mf=%s&dev=%s&imei=%s";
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
		if (layout == null || layout.getActivityReference() == null) {
			return;
		}
		activity = (Activity) layout.getActivityReference().get();
		ScheduledExecutor scheduler = layout.getScheduler();
		if (activity == null || scheduler == null) {
			return;
		}
		deviceId = GetUserInfo.getDeviceID(activity);
		double density = MongoScreenCalc.getDensity(activity);
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		startTimer(TIMEOUT_TIME + 8000);
		if (scheduler.schedule(new LeadboltRequestTask(this), 0, TimeUnit.SECONDS)) {
			sendResult(false, null);
		}
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** Shows the ad's HTML. */
	static void access$1400(LeadboltAdapter adapter, String html) {
		adapter.webView = new WebView(adapter.activity);
		adapter.webView.setWebViewClient(new LeadboltWebClient(adapter, (byte) 0));
		adapter.webView.getSettings().setJavaScriptEnabled(true);
		adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	final void sendResult(boolean isOK, ViewGroup adView) {
		shoutdownTimer();
		MongoCoreListener listener = adsMogoCoreListener;
		adsMogoCoreListener = null;
		if (listener == null) {
			return;
		}
		if (isOK) {
			listener.requestAdSuccess(adView, 89, width, height);
		} else {
			listener.requestAdFail(adView);
		}
	}

	final void sendClick() {
		MongoCore core = adsMogoCoreReference == null ? null : (MongoCore) adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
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

	@Override
	public void finish() {
		shoutdownTimer();
	}

	@Override
	public Ration click() {
		return null;
	}
}
