/*
 * Runs one S2S interstitial request and its show. handle takes the host activity and config
 * center, draws a random nonce and a millisecond timestamp, starts the full-screen timer and posts
 * to the host handler; startRequest then sends the query built by MongoS2sAdapter.query to the S2S
 * server on the scheduler. The parsed s2sEntity is the shared state: displayAd renders its HTML
 * into rmWebView, showInterstitialAd and startVideo read it, and handleClick uses its click URL.
 * Ready results go through sendResult, which passes every failure but only a success that comes
 * before the adapter is ready.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.interstitial.VideoSendCounter;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.model.obj.S2sEntity;
import com.rendafen.lfchildread.mongo.mriad.view.MongoRMWebView;
import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.ui.ShowFullScreenDialog;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;

import java.util.Random;

/**
 * The S2S interstitial and video (type 2000): asks the S2S server for an ad. A video answer
 * (video type 8) is ready at once and plays in the in-app browser's video mode; any other
 * answer's creative loads in a rich-media WebView, ready when loaded, and shows full screen.
 */
public class MongoItlAdapter extends MongoAdapter {

	/**
	 * Taken from adsMogoConfigInterfaceReference in handle; the other methods assume handle ran
	 * and found an activity.
	 */
	MongoConfigInterface adsLayout;
	MongoConfigCenter configCenter;
	Activity activity;
	S2sEntity s2sEntity;
	Handler handler;
	String appId;
	/**
	 * Drawn once per handle and sent in the query together with timestamp.
	 */
	String nonce;
	String timestamp;
	/** The creative's JS callbacks: "adsmogo", "www", "adsmogo". */
	String callbackUrlFormat = "%s://%s.%s.callback";
	/**
	 * Counts the load callbacks found in the creative; displayAd adds to it on each call.
	 */
	int adsmogoJs;
	int loadedCount;
	MongoRMWebView rmWebView;
	ShowFullScreenDialog fullScreenAd;
	/**
	 * Set by the first counted click and never cleared here, so this adapter sends at most one
	 * click.
	 */
	boolean clicked;

	public MongoItlAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	public boolean isS2s() {
		return true;
	}

	public Ration click() {
		return getRation();
	}

	/**
	 * Without an activity or handler, handle returns before any timer starts or request goes out.
	 */
	public void handle() {
		adsLayout = adsMogoConfigInterfaceReference.get();
		activity = hostActivity(adsLayout, true);
		if (activity == null || adsLayout.getHandler() == null) {
			return;
		}
		configCenter = adsLayout.getMongoConfigCenter();
		appId = configCenter.getAppid();
		// nextInt(Integer.MAX_VALUE) gives 0 to 2147483646, so the nonce is never negative.
		nonce = "" + new Random().nextInt(Integer.MAX_VALUE);
		timestamp = "" + System.currentTimeMillis();
		startFullTimer();
		// Moves the work onto the host handler's thread, the thread startRequest runs on.
		adsLayout.getHandler().post(new MongoItlRunnable(this, (byte) 0));
	}

	/** On the main thread: the handler that hears a video answer, then the request in the background. */
	void startRequest() {
		// Created before the background request starts, so it exists by the time a video answer
		// arrives.
		handler = new MongoItlHandler(this);
		adsLayout.getScheduler().execute(new MongoItlRequestRunnable(this, (byte) 0));
	}

	String getRequestParams() {
		return MongoS2sAdapter.query(this, configCenter, activity, nonce, timestamp);
	}

	String requestHtml(String params) {
		// A GET with TIMEOUT_TIME on the URL made from requestUrlFormat, the two domain parts and
		// the query.
		return new MongoNetWorkHelper(TIMEOUT_TIME).getContentByGetType(String.format(MongoS2sAdapter.requestUrlFormat, MongoRequestDomain.getSecondDomain(), MongoRequestDomain.getThirdDomain(), params));
	}

	S2sEntity parseS2sXml(String xml) throws Exception {
		return S2sEntity.parse(xml);
	}

	/** Loads the creative; the page's load makes the ad ready. */
	void displayAd() {
		// An empty or missing creative fails the request at once instead of loading a blank page.
		final String html = s2sEntity.getHtml();
		if (html == null || html.length() == 0) {
			sendResult(false);
			return;
		}
		String callback = String.format(callbackUrlFormat, "adsmogo", "www", "adsmogo") + "?action=load";
		// The search restarts at at + 1, so it always moves forward and ends; two occurrences add
		// 2 to adsmogoJs.
		for (int at = html.indexOf(callback); at >= 0; at = html.indexOf(callback, at + 1)) {
			adsmogoJs++;
		}
		// The WebView is built and loaded on the host handler's thread, so rmWebView is set later
		// than displayAd returns; showInterstitialAd checks it for null.
		adsLayout.getHandler().post(new Runnable() {
			public void run() {
				rmWebView = new MongoRMWebView(activity, new MongoItlRmListener(MongoItlAdapter.this));
				rmWebView.setWebViewClient(new MongoItlWebViewClient(MongoItlAdapter.this, (byte) 0));
				rmWebView.setOnTouchListener(new MongoItlTouchListener(MongoItlAdapter.this));
				rmWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}
		});
	}

	/**
	 * Once isReadyed is true, a second success, such as a second page load, is not reported again.
	 */
	void sendResult(boolean success) {
		if (!success || !isReadyed()) {
			sendInterstitialRequestResult(success);
		}
	}

	void sendSucceed() {
		sendResult(true);
	}

	/**
	 * Chooses by the ration's isVideo flag. With no video flag and no rmWebView yet, nothing shows
	 * and no show success is sent.
	 */
	public void showInterstitialAd() {
		super.showInterstitialAd();
		if (getRation().isVideo == 1) {
			startVideo();
		} else if (rmWebView != null) {
			fullScreenAd = new ShowFullScreenDialog(activity, this);
			fullScreenAd.showFullAdDialog(rmWebView, true);
			sendInterstitialShowSucceed();
		}
	}

	/** Plays the video answer in the in-app browser's video mode, which reports back through VideoSendCounter. */
	public void startVideo() {
		if (s2sEntity == null || getRation().isVideo != 1) {
			return;
		}
		// The toString string keys this adapter in VideoSendCounter's shared map, so the browser
		// activity, which gets only the key, can reach it and call the onInterstitialVideo
		// methods. getInstance runs first, and its result is not used.
		String key = toString();
		VideoSendCounter.getInstance();
		VideoSendCounter.getSendCounts().put(key, this);
		Intent intent = new Intent(activity, MongoWebView.class);
		intent.putExtra("isItl", true);
		// Intent extras are marshalled when the activity starts, so the browser works on its own
		// copy of the answer.
		intent.putExtra("s2s", s2sEntity);
		intent.putExtra("adsMogoInterstitialSendCount", key);
		activity.startActivity(intent);
	}

	public void closeInterstitialAD() {
		if (fullScreenAd != null) {
			fullScreenAd.closeDialog();
		}
	}

	/** The video started (true, it shows: impressions are sent) or could not play. */
	public void onInterstitialVideoSendResult(boolean success) {
		if (success) {
			// Impressions are sent only here, once the video has started, on their own thread.
			new MongoItlImpUrlThread(this, s2sEntity.getImp_url()).start();
			sendInterstitialShowSucceed();
		} else if (playEndListener != null) {
			playEndListener.ErrorPlayEnd();
		}
	}

	public void onInterstitialVideoEndSendResult() {
		if (playEndListener != null) {
			playEndListener.playEnd();
		}
	}

	public void onInterstitialVideoSendCloseed() {
		sendMogoCloseed();
	}

	public void onInterstitialVideoSendClick() {
		handleClick();
	}

	/**
	 * Needs s2sEntity set, so only call it after an answer is parsed.
	 */
	String getClickUrl() {
		return s2sEntity.getClickUrl();
	}

	/** A press on the ad: the signed click goes to the S2S server, and the interstitial core counts it, once. */
	void handleClick() {
		// A missing answer or click URL makes this a no-op. clicked stays false, so a later press
		// can still count.
		if (clicked || s2sEntity == null || s2sEntity.getClickUrl() == null) {
			return;
		}
		clicked = true;
		new MongoItlClickThread(this).start();
		sendInterstitialClickCount();
	}

	/**
	 * The click is counted before the launch, so it counts even when no app can open the URI; that
	 * error is only logged.
	 */
	void openUrl(String url) {
		handleClick();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "s2s open url err:" + e);
		}
	}

	/**
	 * Dropping the core listener means later callbacks reach no one. rmWebView is left for
	 * clearCache to free.
	 */
	public void finish() {
		shoutdownTimer();
		adsMogoCoreListener = null;
	}

	/**
	 * The request fails only if nothing became ready before the timer ended.
	 */
	public void requestTimeOut() {
		super.requestTimeOut();
		if (!isReadyed()) {
			sendResult(false);
		}
	}

	/**
	 * Nulling rmWebView after destroy makes showInterstitialAd skip the rich-media path
	 * afterwards.
	 */
	public void clearCache() {
		super.clearCache();
		if (rmWebView != null) {
			rmWebView.destroy();
			rmWebView = null;
		}
	}
}
