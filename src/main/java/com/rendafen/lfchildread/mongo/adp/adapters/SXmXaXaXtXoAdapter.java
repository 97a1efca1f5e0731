package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.controller.listener.MongoCoreListener;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/**
 * API banner (type 35): SmaatoRequestRunnable asks the network for the ad's HTML (it must carry the
 * network's marker and a link), which shows in a WebView (displayHtml) whose SdkWebViewClient
 * reports the load and opens taps.
 */
public class SXmXaXaXtXoAdapter extends MongoAdapter {

	/** AdSpaceId, PublisherId, ip, user agent, imei. */
	static String urlFormat = "http://" + MongoRequestDomain.networkHost + "/n35/%s?pub=%s&ip=%s&ua=%s&imei=%s";
	String userAgent;
	Context context;
	MongoConfigInterface layout;
	WebView webView;
	private int width;
	private int height;

	public SXmXaXaXtXoAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		layout = adsMogoConfigInterfaceReference.get();
		if (layout == null || layout.getActivityReference() == null) {
			return;
		}
		Activity activity = (Activity) layout.getActivityReference().get();
		ScheduledExecutor scheduler = layout.getScheduler();
		if (activity == null || scheduler == null) {
			return;
		}
		context = activity;
		userAgent = encode(new WebView(activity).getSettings().getUserAgentString());
		double density = MongoScreenCalc.getDensity(activity);
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		startTimer(TIMEOUT_TIME + 8000);
		if (scheduler.schedule(new SmaatoRequestRunnable(this, this, getRation()), 0, TimeUnit.SECONDS)) {
			sendResult(false, null);
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** Shows the ad's HTML. */
	final void displayHtml(String html) {
		webView = new WebView(context);
		webView.setWebViewClient(new SdkWebViewClient(this, (byte) 0));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	final void notifyAdResult(boolean isOK, WebView adView) {
		sendResult(isOK, adView);
	}

	final void sendResult(boolean isOK, ViewGroup adView) {
		shoutdownTimer();
		MongoCoreListener listener = adsMogoCoreListener;
		adsMogoCoreListener = null;
		if (listener == null) {
			return;
		}
		if (isOK) {
			listener.requestAdSuccess(adView, 35, width, height);
		} else {
			listener.requestAdFail(adView);
		}
	}

	final void trackClick() {
		MongoCore core = adsMogoCoreReference == null ? null : (MongoCore) adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	@Override
	public void onPageComplete() {
		trackClick();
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
