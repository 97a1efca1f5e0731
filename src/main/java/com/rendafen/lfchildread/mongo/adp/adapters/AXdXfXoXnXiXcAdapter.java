/*
 * Sets up a 320x50 dp banner request and reports its outcome once through notifyAdResult(), which
 * stops the timer and clears the listener. handle() resolves the activity, scheduler and config
 * center from weak references and rejects ad types other than 2. It then starts the timeout timer,
 * records the size and the URL-encoded user agent, and schedules a request task. showWebAd() adds
 * a zero-margin UTF-8 header to the returned markup and loads it in a transparent WebView, and
 * requestTimeOut() reports failure.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class AXdXfXoXnXiXcAdapter extends MongoAdapter{
	
	MongoConfigInterface configInterface;
	private MongoConfigCenter configCenter;
	/**
	 * Created by showWebAd() and reported on timeout; clearCache() drops only this reference.
	 */
	private WebView webView;
	/**
	 * Used only inside handle() to read the user agent, then set back to null.
	 */
	private WebView tempWebView;
	private double density;
	private int width;
	private int height;
	/**
	 * Stored already URL-encoded, unlike the raw value kept in the other adapter.
	 */
	String userAgent = "";
	Activity activity;

	public AXdXfXoXnXiXcAdapter(MongoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.v("AdsMOGO SDK", "AdfonicAdapter API start");
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView = null;
		}
	}
	
	final void notifyAdResult(boolean isOK, ViewGroup adView) {
		// The timer is stopped first, even when the activity is gone and nothing is reported.
		shoutdownTimer();
		if (activity == null || activity.isFinishing()) {
			return;
        }
		if (adsMogoCoreListener != null) {
			if (!isOK) {
				adsMogoCoreListener.requestAdFail(adView);
			} else {
				adsMogoCoreListener.requestAdSuccess(adView, 70, width, height);
			}
			// Once cleared, any later success, failure or timeout call reports nothing.
			adsMogoCoreListener = null;
		}
	}

	/**
	 * Its run() only reports failure.
	 */
	private class AdfonicRequestTask implements Runnable {

		@Override
		public void run() {
			notifyAdResult(false, null);
		}
	}

	/**
	 * Returns the input unchanged if UTF-8 encoding throws the checked exception.
	 */
	private static String urlEncode(String url) {
		try {
			url = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}
	
	/**
	 * A link click is passed to an AdfonicWebViewClient built with this adapter; when the page
	 * finishes loading, success is reported with the loaded view.
	 */
	private class AdfonicWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			L.d("AdsMOGO SDK","start load AD URL[" + url + "]");

			return new com.rendafen.lfchildread.mongo.adp.adapters.AdfonicWebViewClient(AXdXfXoXnXiXcAdapter.this, (byte) 0).shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			notifyAdResult(true, view);
		}
	}

	final void reportClick() {
		MongoCore core = (MongoCore) adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(this.getRation());
		}
	}
	
	public final void showWebAd(String content) {
		// Empty markup or a missing activity ends the method without creating a view.
		if (TextUtils.isEmpty(content) || activity == null) {
			return;
		}
		content = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>"+content;

		webView = new WebView(activity);
		// Color.alpha(0) is 0, so the background color is fully transparent.
		webView.setBackgroundColor(Color.alpha(0));
		
		webView.setWebViewClient(new com.rendafen.lfchildread.mongo.adp.adapters.AdfonicWebViewClient(this, (byte) 0));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	public Ration click() {
		return null;
	}
	
	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}

		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		activity = activityReference.get();
		if (activity == null) {
			return;
		}
		
		ScheduledExecutor scheduler = configInterface.getScheduler();
		if (scheduler == null) {
			return;
		}

		configCenter = configInterface.getMongoConfigCenter();
		if (configCenter == null) {
			return;
		}
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyAdResult(false, null);
			return;
		}

		// Allows 8000 ms more than TIMEOUT_TIME.
		startTimer(TIMEOUT_TIME + 8000);

		density = MongoScreenCalc.getDensity(activity);
		tempWebView = new WebView(activity);
		userAgent = urlEncode(tempWebView.getSettings().getUserAgentString());

		tempWebView = null;
		// The height is 50 dp here, compared with 48 dp in the other adapter.
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		// A true result from schedule() is reported as failure.
		if (scheduler.schedule(new com.rendafen.lfchildread.mongo.adp.adapters.AdfonicRequestTask(this, (byte) 0), 0, TimeUnit.SECONDS)) {
			notifyAdResult(false, null);
		}
	}

	@Override
	public void finish() {

	}

	@Override
	public void onPageComplete() {
		reportClick();
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "adfonic time out");
		notifyAdResult(false, webView);
	}

}
