/*
 * Requests a type-35 banner. handle() prepares the page context, the user agent and the banner
 * size, arms a timeout, and hands SmaatoRequestRunnable to the layout's scheduler. The HTML the
 * runnable returns goes through displayHtml into a WebView, whose client answers through
 * notifyAdResult and trackClick. Every outcome, whether success, failure or timeout, ends in
 * sendResult with type 35 and the computed size.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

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
		Activity activity = hostActivity(layout, false);
		if (activity == null) {
			return;
		}
		context = activity;
		// The default WebView user agent of this device, kept encoded, as the ua parameter of
		// urlFormat needs.
		userAgent = encode(new WebView(activity).getSettings().getUserAgentString());
		double density = MongoScreenCalc.getDensity(activity);
		// The 320x50 banner size converted with the screen density; sendResult passes these with
		// every result.
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		// The timeout gets 8000 ms more than TIMEOUT_TIME; when it fires, requestTimeOut reports a
		// failure.
		startTimer(TIMEOUT_TIME + 8000);
		// A true answer from schedule() makes this adapter report a failure at once.
		if (layout.getScheduler().schedule(new SmaatoRequestRunnable(this, this, getRation()), 0, TimeUnit.SECONDS)) {
			sendResult(false, null);
		}
	}

	/** Shows the ad's HTML. */
	final void displayHtml(String html) {
		// context is set only by handle(), so this must run after it.
		webView = loadHtml(context, new SdkWebViewClient(this, (byte) 0), html);
	}

	final void notifyAdResult(boolean isOK, WebView adView) {
		sendResult(isOK, adView);
	}

	final void sendResult(boolean isOK, ViewGroup adView) {
		reportResultOnce(isOK, adView, 35, width, height);
	}

	final void trackClick() {
		countBannerClick();
	}

	@Override
	public void onPageComplete() {
		// The page-complete callback is where this banner's click gets counted.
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
}
