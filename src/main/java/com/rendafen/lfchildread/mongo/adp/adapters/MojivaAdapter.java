/*
 * Fetches a type-91 HTML banner. handle stores the host activity, the config center and the
 * encoded user agent, sizes the banner and schedules MojivaRequestTask. displayHtml loads the
 * returned HTML through loadHtml with a MojivaWebClient. Every result goes through sendResult with
 * type 91 and the size from handle.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.concurrent.TimeUnit;

/**
 * API banner (type 91): MojivaRequestTask asks the network for the ad's HTML (empty or the
 * invalid-params comment = none), which shows in a WebView (displayHtml) whose MojivaWebClient
 * reports the load and opens taps.
 */
public class MojivaAdapter extends MongoAdapter {

	/** key, ip, user agent, md5(imei), mac, sha1(android id), android id, "1", "3", "3", w, h, "1", timeout. */
	String urlFormat = "http://" + MongoRequestDomain.networkHost + "/n91/%s?ip=%s&ua=%s&udid=%s&mac=%s&sha1=%s&mki=%s&t=%s&src=%s&img=%s&w=%s&h=%s&type=%s&timeout=%s";
	/**
	 * Already passed through encode in handle, ready for the query.
	 */
	String userAgent;
	Context context;
	Activity activity;
	MongoConfigCenter locationInfo;
	MongoConfigInterface configInterface;
	WebView webView;
	private int width;
	private int height;

	public MojivaAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		activity = hostActivity(configInterface, false);
		if (activity == null) {
			return;
		}
		context = activity;
		locationInfo = configInterface.getMongoConfigCenter();
		// A WebView built only to read its settings gives the user agent string, which encode then
		// prepares for the URL.
		userAgent = encode(new WebView(activity).getSettings().getUserAgentString());
		double density = MongoScreenCalc.getDensity(activity);
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		// 320 by 50 through convertToScreenPixels; results report this size.
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		startTimer(TIMEOUT_TIME + 8000);
		// A true return from schedule is reported as failure.
		if (configInterface.getScheduler().schedule(new MojivaRequestTask(this), 0, TimeUnit.SECONDS)) {
			sendResult(false, null);
		}
	}

	/** Shows the ad's HTML. */
	static void displayHtml(MojivaAdapter adapter, String html) {
		adapter.webView = loadHtml(adapter.activity, new MojivaWebClient(adapter, (byte) 0), html);
	}

	final void sendResult(boolean isOK, ViewGroup adView) {
		reportResultOnce(isOK, adView, 91, width, height);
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
