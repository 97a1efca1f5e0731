/*
 * Runs one S2S banner request. handle prepares the nonce, timestamp, second-click format and an
 * S2sAdapterCore, opens the request, starts the timer and fetches on the scheduler.
 * requestNextNetwork then walks the answer's networks through the core one at a time by
 * networkIndex. When they run out it falls back to the HTML creative built in showCreative, and
 * else to failure. The requesting flag is the shared gate: results, timeouts and finish close it,
 * and requestNextNetwork stops once it is false. Results leave through notifyResult,
 * notifyViewResult or notifySizedResult. These first merge the core's counted networks into
 * adsCount.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.model.obj.S2sEntity;
import com.rendafen.lfchildread.mongo.mriad.view.MongoRMWebView;
import com.rendafen.lfchildread.mongo.ui.MongoLayout;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The S2S banner (type 2000): asks the S2S server which ad to show. The answer lists networks,
 * tried in turn through an S2sAdapterCore (a success is reported as the network's type + 2000),
 * or gives a creative, shown in a rich-media WebView, whose impression URLs are hit once it shows.
 */
public class MongoS2sAdapter extends MongoAdapter {

	/** Request path: the query built from ValuePairs. */
	static String requestUrlFormat = "http://req.%s%s/s2s?%s";

	MongoConfigInterface adsLayout;
	MongoConfigCenter configCenter;
	Activity activity;
	S2sEntity s2sEntity;
	/**
	 * Runs the answer's networks as child adapters and holds the one that showed, which
	 * removeShownAd takes back.
	 */
	S2sAdapterCore s2sCore;
	String appId;
	String nonce;
	String timestamp;
	/** The navigation the creative asked for, kept until it counts as a click. */
	String clickUrl;
	/** Second clicks: 317, appid, type, nid, "x,y". */
	String twoClickUrlFormat;
	/** The creative's JS callbacks: "adsmogo", "www", "adsmogo". */
	String callbackUrlFormat = "%s://%s.%s.callback";
	/**
	 * Occurrences of the load callback in the creative, added up in showCreative.
	 */
	int adsmogoJsCount;
	int loadedJsCount;
	/**
	 * Holds rmWebView and, for touch-point creatives, coverView on top; showCreative hands it to
	 * the host through addMogoView.
	 */
	ViewGroup adContainer;
	MongoRMWebView rmWebView;
	/** Covers a touch-point creative until touched or faded. */
	View coverView;
	S2sEventListener eventListener;
	boolean canClick;
	boolean clicked;
	float touchX;
	float touchY;
	/**
	 * The view's size when success was reported; 0 x 0 if the view had not been laid out yet.
	 */
	int adWidth;
	int adHeight;
	/** Waiting for an ad: a timeout then fails the request. */
	boolean requesting;
	/**
	 * Index of the next network to try. It only grows, so each network of the answer is tried at
	 * most once.
	 */
	int networkIndex;

	public MongoS2sAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	public boolean isS2s() {
		return true;
	}

	public Ration click() {
		return getRation();
	}

	/**
	 * Unlike the interstitial, only the activity is checked; the handler is looked up where it is
	 * needed.
	 */
	public void handle() {
		adsLayout = adsMogoConfigInterfaceReference.get();
		activity = hostActivity(adsLayout, true);
		if (activity == null) {
			return;
		}
		configCenter = adsLayout.getMongoConfigCenter();
		appId = configCenter.getAppid();
		nonce = "" + new Random().nextInt(Integer.MAX_VALUE);
		timestamp = "" + System.currentTimeMillis();
		// The domain parts are fixed here; the five %s are filled for each touch.
		twoClickUrlFormat = "http://imp." + MongoRequestDomain.getSecondDomain() + MongoRequestDomain.getThirdDomain() + "/s2stc/%s/%s/%s/%s?cp=%s";
		s2sCore = new S2sAdapterCore(this, (MongoLayout) adsLayout);
		// The request opens before the timer and the fetch start, so a timeout or answer that
		// comes first finds it open.
		requesting = true;
		startTimer();
		adsLayout.getScheduler().execute(new S2sRequestRunnable(this, (byte) 0));
	}

	/**
	 * Closing the request first makes a pending requestNextNetwork or timeout a no-op. The views
	 * are released by a post to the host handler's thread.
	 */
	public void finish() {
		requesting = false;
		shoutdownTimer();
		adsMogoCoreListener = null;
		Handler handler = adsLayout == null ? null : adsLayout.getHandler();
		if (handler != null) {
			handler.post(new ReleaseRunnable(this, (byte) 0));
		}
	}

	/**
	 * Only an open request fails on timeout; one already answered keeps its result.
	 */
	public void requestTimeOut() {
		super.requestTimeOut();
		if (requesting) {
			notifyResult(false, null);
		}
	}

	/**
	 * Reads the array as key, value, key, value; an odd length throws
	 * ArrayIndexOutOfBoundsException at the last key. A null value becomes "", and any other value
	 * becomes its string form, e.g. Integer 4 becomes "4".
	 */
	static List pairs(Object[] keysAndValues) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			ValuePair pair = new ValuePair(null, (byte) 0);
			pair.setKey((String) keysAndValues[i]);
			pair.setValue(keysAndValues[i + 1] == null ? "" : "" + keysAndValues[i + 1]);
			list.add(pair);
		}
		return list;
	}

	/** The S2S request: app, ration, ad slot, device, and the nonce and time the clicks are signed with. */
	static String query(MongoAdapter adapter, MongoConfigCenter center, Activity activity, String nonce, String timestamp) {
		// The order of the keys sets their order in the query.
		List list = pairs(new Object[] { "aid", center.getAppid(), "nid", adapter.getRation().nid, "key", adapter.getRation().key, "adtype", Integer.valueOf(center.getAdType()), "cn", center.getCountryCode(), "os", "android", "did", GetUserInfo.getDeviceID(activity), "nonce", nonce, "ts", timestamp });
		StringBuilder query = new StringBuilder();
		try {
			for (int i = 0; i < list.size(); i++) {
				ValuePair pair = (ValuePair) list.get(i);
				// Only values are URL-encoded, e.g. a value "a b" becomes "a+b". The first pair
				// gets no leading "&".
				query.append(i == 0 ? "" : "&").append(pair.getKey()).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			return null;
		}
		return query.toString();
	}

	String getRequestUrl() {
		String query = query(this, configCenter, activity, nonce, timestamp);
		// A null query stays null instead of putting "null" into the URL.
		return query == null ? null : String.format(requestUrlFormat, MongoRequestDomain.getSecondDomain(), MongoRequestDomain.getThirdDomain(), query);
	}

	String requestHtml(String url) {
		return new MongoNetWorkHelper(TIMEOUT_TIME).getContentByGetType(url);
	}

	S2sEntity parseS2sXml(String xml) throws Exception {
		return S2sEntity.parse(xml);
	}

	/** Shows the creative, the answer having no network. */
	void handleEmptyNetworks() {
		// showCreative builds views, so it is posted. With no handler nothing is shown, and the
		// open request is left to the timer.
		Handler handler = adsLayout.getHandler();
		if (handler != null) {
			handler.post(new ShowRunnable(this));
		}
	}

	/** Tries the next network of the answer, else shows its creative, else fails. */
	static void requestNextNetwork(MongoS2sAdapter adapter) {
		// Once the request is closed, a network that answers late starts nothing new.
		if (!adapter.requesting) {
			return;
		}
		List networks = adapter.s2sEntity.getNetworks();
		if (networks != null && adapter.networkIndex < networks.size()) {
			// Post-increment: with two networks, successive calls try index 0 and then 1, and the
			// third call falls through to the creative or to failure.
			adapter.s2sCore.buildAndRequestAdapter((Ration) networks.get(adapter.networkIndex++));
		} else if (!TextUtils.isEmpty(adapter.s2sEntity.getHtml())) {
			adapter.showCreative();
		} else {
			adapter.notifyResult(false, null);
		}
	}

	/**
	 * Returns the value just set, so a caller can assign and test in one expression.
	 */
	static boolean setRequesting(MongoS2sAdapter adapter, boolean requesting) {
		return adapter.requesting = requesting;
	}

	/** The re-impression of url: flag 1 when a network of the answer showed the ad. */
	static String reimpUrl(MongoS2sAdapter adapter, int flag, String url) {
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "reimp=" + flag + "&type=" + adapter.getRation().type;
	}

	/** Removes the shown ad and finishes the network that showed it. */
	static void removeShownAd(MongoS2sAdapter adapter) {
		// Clears both paths, the creative and a child network, whichever showed. Nulling the
		// destroyed WebView keeps it from being destroyed twice.
		if (adapter.rmWebView != null) {
			adapter.rmWebView.destroy();
			adapter.rmWebView = null;
		}
		if (adapter.adContainer != null) {
			adapter.adContainer.removeAllViews();
		}
		// Null when there is no core or no child showing; a child that showed is finished and then
		// has its cache cleared.
		MongoAdapter shown = adapter.s2sCore == null ? null : adapter.s2sCore.removeCurrentAdapter();
		if (shown != null) {
			shown.finish();
			shown.clearCache();
		}
	}

	/**
	 * html must be non-null because indexOf would throw on it; requestNextNetwork checks this
	 * before calling.
	 */
	void showCreative() {
		String callback = String.format(callbackUrlFormat, "adsmogo", "www", "adsmogo") + "?action=load";
		String html = s2sEntity.getHtml();
		for (int at = html.indexOf(callback); at >= 0; at = html.indexOf(callback, at + 1)) {
			adsmogoJsCount++;
		}
		adContainer = new RelativeLayout(activity);
		rmWebView = new MongoRMWebView(activity, new MongoS2sRmListener(this));
		rmWebView.setWebViewClient(new S2sWebViewClient(this));
		eventListener = new S2sEventListener(this, activity, rmWebView);
		// -1 is MATCH_PARENT, so the WebView fills the container.
		adContainer.addView(rmWebView, new RelativeLayout.LayoutParams(-1, -1));
		// Touch-point creatives get a black cover at alpha 60 of 255 that fades from opaque to
		// clear over 3000 ms; presses on the WebView then go to the down listener.
		if (s2sEntity.isCc()) {
			rmWebView.setOnTouchListener(new MongoS2sDownTouchListener(this));
			coverView = new View(activity);
			coverView.setBackgroundColor(Color.argb(60, 0, 0, 0));
			coverView.setOnTouchListener(new MongoS2sCloseTouchListener(this));
			adContainer.addView(coverView, new RelativeLayout.LayoutParams(-1, -1));
			AlphaAnimation fade = new AlphaAnimation(1, 0);
			fade.setDuration(3000);
			fade.setAnimationListener(new MongoS2sAnimationListener(this));
			coverView.startAnimation(fade);
		} else {
			rmWebView.setOnTouchListener(new MongoS2sTouchListener(this));
		}
		// Full width, with the height wrapping the content (-2).
		adsLayout.addMogoView(adContainer, new RelativeLayout.LayoutParams(-1, -2));
		rmWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	/** The result of this request: the ad to show (reported with the ration's type), or none. */
	void notifyResult(boolean success, ViewGroup view) {
		joinCount();
		requesting = false;
		shoutdownTimer();
		if (adsMogoCoreListener == null) {
			return;
		}
		if (success) {
			if (view != null) {
				// The size is read when success is reported; a view not yet laid out gives 0 x 0.
				adWidth = view.getWidth();
				adHeight = view.getHeight();
			}
			adsMogoCoreListener.requestAdSuccess(view, getRation().type);
		} else {
			adsMogoCoreListener.requestAdFail(view);
		}
	}

	/** A network of the answer showed the ad: reimp marks its impressions as such. */
	void notifyViewResult(boolean success, ViewGroup view, boolean reimp) {
		if (success && reimp) {
			sendImpressions();
		}
		notifyResult(success, view);
	}

	/**
	 * Sends impressions on any success without a reimp check, and passes the caller's width and
	 * height instead of the view's measured size.
	 */
	void notifySizedResult(boolean success, ViewGroup view, int width, int height) {
		joinCount();
		requesting = false;
		shoutdownTimer();
		if (success) {
			sendImpressions();
		}
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.requestAdSuccess(view, getRation().type, width, height);
		}
	}

	/** The networks that the answer's core asked join the banner core's report. */
	private void joinCount() {
		// putAll overwrites duplicate keys, so a network that was tried twice is listed once.
		if (adsCount != null && s2sCore != null && s2sCore.getAdsCount() != null) {
			adsCount.getNidAndType().putAll(s2sCore.getAdsCount().getNidAndType());
		}
	}

	private void sendImpressions() {
		// Each impression URL gets its own thread; a null list sends nothing.
		ArrayList urls = s2sEntity.getImp_url();
		for (int i = 0; urls != null && i < urls.size(); i++) {
			new ReimpUrlThread(this, true, (String) urls.get(i)).start();
		}
	}

	String getClickUrl() {
		// Appends the ration's cc when it is set, e.g. click URL "u" and cc "&c=1" give "u&c=1".
		return s2sEntity.getClickUrl() + (TextUtils.isEmpty(getRation().cc) ? "" : getRation().cc);
	}

	/** A press on the creative: the signed click goes to the S2S server, and the core counts it, once. */
	void handleClick() {
		// isEmpty treats a null and an empty click URL alike.
		if (clicked || s2sEntity == null || TextUtils.isEmpty(s2sEntity.getClickUrl())) {
			return;
		}
		clicked = true;
		new MongoS2sSendThread(this).start();
		notifyClicked();
	}

	/** A touch on the cover of a touch-point creative: the click it held, else the press, counts. */
	void sendClickInfo(String url) {
		// An empty URL means the cover held no navigation, so the press itself is the click.
		if (TextUtils.isEmpty(url)) {
			handleClick();
		} else {
			openClickUrl(url);
		}
	}

	/** A touch outside the creative's click area, at x,y. */
	void reportTwoClick(int x, int y) {
		new MongoS2sClickThread(this, x, y).start();
	}

	void openClickUrl(String url) {
		// Drops the pending navigation so it is not counted again through sendClickInfo.
		clickUrl = null;
		handleClick();
		try {
			// The click is counted before the launch, so a launch that throws is only logged.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "s2s open click url err:" + e);
		}
	}

	/** Counts the click on the banner's core. */
	void notifyClicked() {
		countBannerClick();
	}
}
