/*
 * Every adapter adds itself to the static list when it is built and holds the host only through a
 * weak reference. A core wires an adapter through the setters (listener, core reference, count)
 * before calling handle(). Subclasses then start a timer, which is stopped by their result call or
 * fires requestTimeOut. Banner results go through reportResultOnce and interstitial results
 * through the send* methods. The timer is a java.util.Timer, so requestTimeOut runs on that
 * timer's own thread, not on the UI thread.
 */
package com.rendafen.lfchildread.mongo.adp;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.controller.count.AdsCount;
import com.rendafen.lfchildread.mongo.controller.listener.MongoCoreListener;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitialCloseedListener;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitialCore;
import com.rendafen.lfchildread.mongo.interstitial.MongoReadyCoreListener;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.splash.MongoSplashCore;
import com.rendafen.lfchildread.mongo.splash.MongoSplashListener;
import com.rendafen.lfchildread.mongo.util.L;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the ad network adapters: holds the ration and the host, the links back to the core
 * that asked for the ad, the request timer, and the interstitial result calls.
 */
public abstract class MongoAdapter {

	/** HTTP timeout of the adapters' requests, in ms. */
	public static final int TIMEOUT_TIME = 15000;
	/**
	 * Used by startFullTimer and startSplashTimer, in ms.
	 */
	private static final int FULL_TIMEOUT = 30000;
	private static final int SPLASH_TIMEOUT = 5000;

	/** The adapters in flight: the hosts' clear() empties it, the banner core drops those it releases. */
	public static List mogoAdapterList = new ArrayList();

	public MongoCoreListener adsMogoCoreListener;
	public WeakReference<MongoConfigInterface> adsMogoConfigInterfaceReference;
	public WeakReference adsMogoCoreReference;
	public WeakReference<MongoSplashCore> adsmogosplashCoreReference;
	public WeakReference<MongoInterstitialCore> adsMogoInterstitialCoreReference;
	public MongoReadyCoreListener adsMogoReadyCoreListener;
	public MongoInterstitialCloseedListener adsMogoInterstitialCloseedListener;
	protected MongoCoreListener playEndListener;
	protected MongoSplashListener splashListener;
	protected AdsCount adsCount;

	private Ration ration;
	private boolean readyed = false;
	private Timer timer;

	public MongoAdapter(MongoConfigInterface configInterface, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference<MongoConfigInterface>(configInterface);
		this.ration = ration;
		// The list's strong reference keeps the adapter reachable while it holds the host only
		// weakly; an adapter nobody removes stays in the list.
		mogoAdapterList.add(this);
	}

	public Ration getRation() {
		return ration;
	}

	/** Starts the request. */
	public abstract void handle();

	/** Stops the adapter: the API adapters only stop the request timer. */
	public void finish() {
		shoutdownTimer();
	}

	/** The ration the click goes to; the API adapters count their clicks themselves. */
	public Ration click() {
		return null;
	}

	public void clearCache() {
		shoutdownTimer();
	}

	/** Called when the request timer runs out. */
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "request time out: " + this);
		shoutdownTimer();
	}

	/** A click that opened the in-app browser; the API adapters count it here. */
	public void onPageComplete() {
	}

	/**
	 * Synchronized together with shoutdownTimer, so a restart cancels the old timer before the new
	 * one is stored and two timers never run for one adapter. Each Timer starts its own thread,
	 * which cancel ends.
	 */
	public synchronized void startTimer(int millis) {
		shoutdownTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Runs on the timer's thread; subclasses that override requestTimeOut report their
				// failure from there.
				requestTimeOut();
			}
		}, millis);
	}

	public void startTimer() {
		startTimer(TIMEOUT_TIME);
	}

	public void startFullTimer() {
		startTimer(FULL_TIMEOUT);
	}

	public void startSplashTimer() {
		startTimer(SPLASH_TIMEOUT);
	}

	/**
	 * Does nothing when no timer is set, so every result path can call it without checking first.
	 */
	public synchronized void shoutdownTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** Shows an interstitial loaded before; the adapters show it themselves. */
	public void showInterstitialAd() {
		shoutdownTimer();
	}

	public void setReadyed(boolean readyed) {
		this.readyed = readyed;
	}

	public boolean isReadyed() {
		return readyed;
	}

	/** True when the adapter loads before it shows, so the request is counted at handle time. */
	public boolean isSupportLoad() {
		return true;
	}

	public boolean isS2s() {
		return false;
	}

	public void setMongoCoreListener(MongoCoreListener listener) {
		this.adsMogoCoreListener = listener;
	}

	public void setMongoCore(MongoCore core) {
		this.adsMogoCoreReference = new WeakReference(core);
	}

	public void setMongoCorePlayEndListener(MongoCoreListener listener) {
		this.playEndListener = listener;
	}

	public void setMongoReadyCoreListener(MongoReadyCoreListener listener) {
		this.adsMogoReadyCoreListener = listener;
	}

	public void setMongoInterstitialCloseedListener(MongoInterstitialCloseedListener listener) {
		this.adsMogoInterstitialCloseedListener = listener;
	}

	public void setMongoInterstitialCore(MongoInterstitialCore core) {
		this.adsMogoInterstitialCoreReference = new WeakReference<MongoInterstitialCore>(core);
	}

	public void setMongoSplashListener(MongoSplashListener listener) {
		this.splashListener = listener;
	}

	public void setMongoSplashCore(MongoSplashCore core) {
		this.adsmogosplashCoreReference = new WeakReference<MongoSplashCore>(core);
	}

	public void setAdCount(AdsCount adsCount) {
		this.adsCount = adsCount;
	}

	/**
	 * The host's activity for handle(): null when the host, its activity or its scheduler is gone,
	 * or, when needsConfigCenter, its config center.
	 */
	protected static Activity hostActivity(MongoConfigInterface host, boolean needsConfigCenter) {
		if (host == null || host.getActivityReference() == null) {
			return null;
		}
		Activity activity = (Activity) host.getActivityReference().get();
		// && binds tighter than ||: the activity is refused when it is null, when the center is
		// required and missing, or when the scheduler is missing.
		if (activity == null || needsConfigCenter && host.getMongoConfigCenter() == null || host.getScheduler() == null) {
			return null;
		}
		return activity;
	}

	/** A WebView with JavaScript on and the client set, loading html. */
	protected static WebView loadHtml(Context context, WebViewClient client, String html) {
		// The WebView is created and starts loading here; the caller learns the outcome through
		// client's callbacks.
		WebView webView = new WebView(context);
		webView.setWebViewClient(client);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		return webView;
	}

	/** value URL-encoded in UTF-8, or value itself when it can't be. */
	public static String encode(String value) {
		try {
			// A null value throws inside encode and is caught, so null comes back unchanged.
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** A banner's result, reported once to the core listener: the ad shown (its type and size), or the failure. */
	protected final void reportResultOnce(boolean isOK, ViewGroup adView, int type, int width, int height) {
		// The timer is stopped first, so a timeout can't follow the reported result.
		shoutdownTimer();
		MongoCoreListener listener = adsMogoCoreListener;
		// The listener is taken and cleared before it is called, so of a timeout and a load only
		// the first one reaches the core. For example, a load that arrives after requestTimeOut
		// has reported failure finds null and returns.
		adsMogoCoreListener = null;
		if (listener == null) {
			return;
		}
		if (isOK) {
			listener.requestAdSuccess(adView, type, width, height);
		} else {
			listener.requestAdFail(adView);
		}
	}

	/** Counts the ration's click on the banner core that asked for the ad; false when there is none. */
	protected final boolean countBannerClick() {
		// The core is held weakly; once it has been collected, the click goes uncounted.
		MongoCore core = adsMogoCoreReference == null ? null : (MongoCore) adsMogoCoreReference.get();
		if (core == null) {
			return false;
		}
		core.countClick(ration);
		return true;
	}

	/** true: the interstitial is loaded; false: the request failed. */
	public void sendInterstitialRequestResult(boolean ready) {
		shoutdownTimer();
		if (ready) {
			setReadyed(true);
			if (adsMogoReadyCoreListener != null) {
				// An empty ration name is replaced by a fixed label before onReadyed; a null name
				// is passed through as it is.
				adsMogoReadyCoreListener.onReadyed("".equals(ration.name) ? "\u8865\u4f59" : ration.name);
			}
		} else if (adsMogoCoreListener != null) {
			adsMogoCoreListener.requestAdFail(null);
		}
	}

	public void sendInterstitialShowSucceed() {
		if (adsMogoCoreListener != null) {
			// Only the ration's type is passed, because an interstitial has no banner view to hand
			// over.
			adsMogoCoreListener.requestAdSuccess((ViewGroup) null, ration.type);
		}
	}

	public void sendInterstitialClickCount() {
		MongoInterstitialCore core = adsMogoInterstitialCoreReference == null ? null : adsMogoInterstitialCoreReference.get();
		if (core != null) {
			core.countClick(ration);
		}
	}

	/** The ad's close button or Back: true when the host keeps the ad open. */
	public boolean onClickCloseButton() {
		MongoInterstitialCore core = adsMogoInterstitialCoreReference == null ? null : adsMogoInterstitialCoreReference.get();
		// With no interstitial core left, false is returned and the host doesn't keep the ad open.
		return core != null && core.clickCloseButton();
	}

	public void sendInterstitialCloseed(boolean automatic) {
		if (adsMogoInterstitialCloseedListener == null) {
			return;
		}
		// automatic decides which listener call fires; sendMogoCloseed and
		// sendMogoAutomaticCloseed are its two fixed forms.
		if (automatic) {
			adsMogoInterstitialCloseedListener.onInterstitialAutomaticClosingCloseed();
		} else {
			adsMogoInterstitialCloseedListener.onInterstitialCloseed();
		}
	}

	public void sendMogoCloseed() {
		sendInterstitialCloseed(false);
	}

	public void sendMogoAutomaticCloseed() {
		sendInterstitialCloseed(true);
	}

	/**
	 * These video and interstitial hooks do nothing here, so adapters without such ads need not
	 * override them.
	 */
	public void startVideo() {
	}

	public void PauseVideo() {
	}

	public void ResumeVideo() {
	}

	public void closeInterstitialAD() {
	}

	public void onInterstitialVideoSendResult(boolean success) {
	}

	public void onInterstitialVideoEndSendResult() {
	}

	public void onInterstitialVideoSendCloseed() {
	}

	public void onInterstitialVideoSendClick() {
	}
}
