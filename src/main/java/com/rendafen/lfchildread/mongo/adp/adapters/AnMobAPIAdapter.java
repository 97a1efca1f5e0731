/*
 * Fetches one HTML banner and shows it. handle must run first, because it fills container, context
 * and the width and height that every later result carries. loadKeyData swaps a fresh AdInfo into
 * adInfo, and showAd then loads that ad's html into a new WebView. The event bridge and the
 * show-log client reach back through the package-level fields. Every failure goes through
 * notifyResult, which tags it with type 39.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * API banner (type 39): PostLoadTask asks the network for the ad (loadKeyData; JSON: status "0" =
 * an ad, sid, adid, html), showAd shows its HTML in a WebView with the network's event bridge
 * (AnMobEventListener, which opens the ad's actions and counts the click); the finished page
 * reports the ad and sends the show log.
 */
public class AnMobAPIAdapter extends MongoAdapter {

	/** key, banner width, height, device id. */
	static String requestUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n39/%s?w=%s&h=%s&uuid=%s";
	/** sid, adid, extra. */
	static String showlogUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n39/showlog?sid=%s&adid=%s&ext=%s";

	/** The answer: status ("0" = an ad), sid, adid and the ad's HTML. */
	static final class AdInfo {
		/**
		 * Starts at "-1", so an answer whose status can't be read counts as no ad. The other
		 * fields stay empty strings rather than null.
		 */
		String status = "-1";
		String sid = "";
		String adid = "";
		String html = "";
	}

	/**
	 * Replaced whole by loadKeyData and never edited in place; showAd reads its html.
	 */
	AdInfo adInfo = new AdInfo();
	MongoConfigInterface container;
	MongoConfigInterface adConfig;
	MongoConfigCenter configCenter;
	/**
	 * Both context fields are set to the host activity in handle. loadKeyData casts context back
	 * to Activity, which holds only after handle has run.
	 */
	Context context;
	Context appContext;
	AnMobAPIAdapter showlogReporter = this;
	WebView webView;
	/** The event bridge of the ad shown. */
	AnMobEventListener bridge;
	private int width;
	private int height;

	public AnMobAPIAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		// When hostActivity gives null, handle returns with nothing scheduled and no timer
		// started.
		container = adsMogoConfigInterfaceReference.get();
		Activity activity = hostActivity(container, true);
		if (activity == null) {
			return;
		}
		adConfig = container;
		configCenter = container.getMongoConfigCenter();
		context = activity;
		appContext = activity;
		double density = MongoScreenCalc.getDensity(activity);
		// The stored width and height are 320 by 48 through convertToScreenPixels at this density,
		// and results report them. The request itself takes its size from BannerSize.
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		height = MongoScreenCalc.convertToScreenPixels(48, density);
		// The timer runs TIMEOUT_TIME plus 8000, longer than the network helper's TIMEOUT_TIME.
		// When it fires, requestTimeOut reports failure.
		startTimer(TIMEOUT_TIME + 8000);
		// A true return from schedule is reported as a failed request at once.
		if (container.getScheduler().schedule(new PostLoadTask(this, this, getRation()), 0, TimeUnit.SECONDS)) {
			notifyResult(this, false, null);
		}
	}

	/** Asks for the ad (on the scheduler's thread); an answer without status "0" fails. */
	final void loadKeyData(String key) {
		// BannerSize is built from index 0 of getWidthAndHeight and supplies the w and h of the
		// request.
		BannerSize size = new BannerSize(this, MongoScreenCalc.getWidthAndHeight((Activity) context)[0]);
		String json = new MongoNetWorkHelper(TIMEOUT_TIME).getContentByGetType(String.format(requestUrlFormat, key,
				size.getBannerWidth(), size.getBannerHeight(), GetUserInfo.getDeviceID(context)));
		AdInfo info = new AdInfo();
		try {
			// An unreadable answer, or one without status, lands in the catch with status still
			// "-1". sid, adid and html use optString and stay empty when absent.
			JSONObject o = new JSONObject(json);
			info.status = o.getString("status");
			info.sid = o.optString("sid");
			info.adid = o.optString("adid");
			info.html = o.optString("html");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "anmob answer err:" + e);
		}
		// adInfo is swapped in even when the answer failed.
		adInfo = info;
		// Only a status other than "0" is reported here; for example, "3" fails at once. A "0"
		// answer reports nothing in this method.
		if (!"0".equals(info.status)) {
			notifyResult(this, false, null);
		}
	}

	final void showAd() {
		webView = new WebView(context);
		// The client is attached before the load so the finished-page callback is not missed.
		webView.setWebViewClient(new ShowLogWebViewClient(this, (byte) 0));
		webView.getSettings().setJavaScriptEnabled(true);
		bridge = new AnMobEventListener(this, context, webView);
		// A null base URL makes the page's base about:blank. JavaScript was enabled above, and the
		// bridge was made with this same WebView.
		webView.loadDataWithBaseURL(null, adInfo.html, "text/html", "UTF-8", null);
	}

	static void notifyResult(AnMobAPIAdapter adapter, boolean isOK, WebView adView) {
		adapter.reportResultOnce(isOK, adView, 39, adapter.width, adapter.height);
	}

	/** Tells the network the ad was shown (on a thread of its own). */
	final void sendShowlog(final String sid, final String adid, final String extra) {
		// Runs on a new thread so the caller does not wait. Only a status code comes back, and it
		// is discarded.
		new Thread() {
			public void run() {
				new MongoNetWorkHelper(TIMEOUT_TIME).getStatusCodeByGetType(String.format(showlogUrlFormat, sid, adid, extra));
			}
		}.start();
	}

	final void sendClick() {
		countBannerClick();
	}

	/**
	 * This is what AnMobDownloadListener calls after starting a download; it counts a banner click
	 * through sendClick.
	 */
	final void reportClick() {
		sendClick();
	}

	@Override
	public void onPageComplete() {
		sendClick();
	}

	@Override
	public void requestTimeOut() {
		notifyResult(this, false, null);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		// Dropped after the base clean-up; showAd builds a fresh WebView for the next ad.
		webView = null;
	}
}
