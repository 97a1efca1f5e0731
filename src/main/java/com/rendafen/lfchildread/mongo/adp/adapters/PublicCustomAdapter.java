/*
 * Fetches and shows one house ad. handle picks the timer by ad type (32 splash, 128 or 8 full
 * screen, any other banner) and schedules the fetch, which fills publicCustom. showPublicCustom
 * copies that to adItem and branches: a splash saves its link, nid, type and name to the
 * appid-named preferences and downloads the image; a video downloads into the cache folder; other
 * types render imageLink through load. Results go through sendResult, impressions through shown,
 * and clicks through handleClick and sendClickCount. Video playback goes through startVideo and
 * its listeners, all reading adItem, adLayout and context from handle.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.AdCache;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.PublicCustom;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.ui.AdDialog;
import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's own house ads (ration types 9, 27, 45, 48, 54). The ad comes from the SDK's server
 * as a JSON object with the fields of PublicCustom by name (impUrls and clickUrls are arrays);
 * imageLink is the creative: an image, a page (type 6) or, in a video slot (ad type 8), a video.
 * Banners show it in a WebView, interstitials in an AdDialog, splashes from the cache the
 * adapter fills (preferences and file named after appid + "MOGO") through SplashAdLoader, videos
 * in the host's container.
 */
public class PublicCustomAdapter extends MongoAdapter {

	/** The house ad of a ration: nid, ration type, appid, ad type. */
	static String publicCustomUrlFormat = "/pub/%s/%s?aid=%s&adtype=%s";

	/** Where saveValue writes: the splash cache of the last splash ad. */
	private static SharedPreferences cache;

	/** A press outside the hot zone: sdk version, appid, ration type, cid, "x,y". */
	String twoClickUrlFormat = "http://imp." + MongoRequestDomain.getSecondDomain() + MongoRequestDomain.getThirdDomain() + "/tclk/%s/%s/%s/%s?cp=%s";

	/**
	 * Written by the fetch; showPublicCustom points adItem at the same object, and later methods
	 * read adItem.
	 */
	PublicCustom publicCustom;
	PublicCustom adItem;
	MongoConfigCenter configCenter;
	/** The same config center, under the name some helpers use. */
	MongoConfigCenter configInterface;
	MongoConfigInterface adLayout;
	Context context;
	ViewGroup adView;
	/**
	 * Screen density from handle, used to turn the 320 x 50 dp banner default into pixels.
	 */
	double density;
	View coverView;

	VideoView videoView;
	TextView countdownText;
	Handler countdownHandler;
	/**
	 * True from the playing call of startVideo until clearCache, finish or setShowingVideo(false);
	 * it keeps playback and the ticker from starting twice.
	 */
	boolean countdownRunning;
	boolean videoPaused;
	/**
	 * Set true in the first startVideo, before the path is set and the player prepares.
	 */
	boolean playOnPrepared;
	/**
	 * A cache file named by the MD5 of imageLink, so the same video URL always maps to the same
	 * file and a new download overwrites it.
	 */
	String videoPath;
	private boolean clicked;
	private boolean showingVideo;
	/**
	 * Made anew on each showInterstitialAd; closeAd dismisses the latest one.
	 */
	private AdDialog dialog;

	public PublicCustomAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		adLayout = adsMogoConfigInterfaceReference.get();
		if (adLayout == null || adLayout.getActivityReference() == null || adLayout.getMongoConfigCenter() == null) {
			return;
		}
		// A collected activity also ends handle here, before any timer starts.
		context = (Context) adLayout.getActivityReference().get();
		if (context == null) {
			return;
		}
		configCenter = configInterface = adLayout.getMongoConfigCenter();
		density = MongoScreenCalc.getDensity(context);
		int adType = configCenter.getAdType();
		if (adType == 32) {
			startSplashTimer();
		} else if (adType == 128 || adType == 8) {
			startFullTimer();
		} else {
			startTimer();
		}
		// A true return from schedule fails the request at once.
		if (adLayout.getScheduler().schedule(new PublicCustomFetchRunnable(this, (byte) 0), 0, TimeUnit.SECONDS)) {
			sendResult(false, null);
		}
	}

	/** The house ad for the ration from the SDK's server; null when there is none. */
	PublicCustom getPublicCustom(String nid, int type) {
		// E.g. nid "12", type 9, appid "A" and ad type 2 give the request domain followed by
		// "/pub/12/9?aid=A&adtype=2".
		String url = "http://req." + MongoRequestDomain.getSecondDomain() + MongoRequestDomain.getThirdDomain()
				+ String.format(publicCustomUrlFormat, nid, type, configCenter.getAppid(), configCenter.getAdType());
		String body = new MongoNetWorkHelper(TIMEOUT_TIME).getContentByGetType(url);
		// A null body means there is no ad.
		if (body == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(body);
			PublicCustom ad = new PublicCustom();
			ad.type = json.optInt("type");
			ad.cid = json.optString("cid");
			// imageLink is the only required field: getString throws when it is absent, and the
			// whole ad becomes null. The other fields default to 0, "", false or an empty list.
			ad.imageLink = json.getString("imageLink");
			ad.link = json.optString("link");
			ad.linkType = json.optInt("linkType");
			ad.appName = json.optString("appName");
			ad.cc = json.optString("cc");
			ad.isCc = json.optBoolean("isCc");
			ad.impUrls = list(json.optJSONArray("impUrls"));
			ad.clickUrls = list(json.optJSONArray("clickUrls"));
			return ad;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "publicCustom err:" + e);
			return null;
		}
	}

	/**
	 * A null array gives an empty list, never null, so impUrls and clickUrls of a parsed ad are
	 * never null.
	 */
	private static ArrayList list(JSONArray array) throws Exception {
		ArrayList list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	/** Runs on the scheduler with the fetched ad: caches or prepares it for its slot. */
	void showPublicCustom() {
		// adItem, read by clicks and impressions, now points at the ad being shown.
		adItem = publicCustom;
		int adType = configCenter.getAdType();
		if (adType == 32) {
			// Static, so saveValue writes to the preferences of the last splash run.
			cache = context.getSharedPreferences(configCenter.getAppid() + "MOGO", Context.MODE_PRIVATE);
			// A flat key and value array walked two at a time, each pair saved by its own task;
			// the ration type is saved as text, e.g. "9".
			String[] pairs = { "link", adItem.link, "nid", getRation().nid, "type", "" + getRation().type, "name", getRation().name };
			for (int i = 0; i < pairs.length; i += 2) {
				adLayout.getScheduler().schedule(new PublicCustomPairRunnable(this, pairs[i], pairs[i + 1]), 0, TimeUnit.SECONDS);
			}
			adLayout.getScheduler().schedule(new ImageLoadRunnable(this), 0, TimeUnit.SECONDS);
		} else if (adType == 8) {
			// Runs on the scheduler thread, so the download blocks it. Its outcome is the result,
			// e.g. a 404 fails the video ad.
			videoPath = new File(context.getCacheDir(), MongoUtilTool.getMd5(adItem.imageLink)).getPath();
			sendResult(download(adItem.imageLink, new File(videoPath)), null);
		} else {
			// The WebView path is posted to the host handler's thread.
			adLayout.getHandler().post(new PublicCustomLoadRunnable(this, adItem.imageLink));
		}
	}

	/** Shows the creative at url in a WebView; a page (type 6) reports success when it is loaded. */
	void load(String url) {
		WebView webView = new WebView(context);
		webView.setWebViewClient(new PublicCustomWebViewClient(this, (byte) 0));
		webView.getSettings().setJavaScriptEnabled(true);
		// Only ad type 128 gets the tap listener; every other type, video and splash included,
		// gets the banner touch listener and may get the cover.
		boolean banner = configCenter.getAdType() != 128;
		webView.setOnTouchListener(banner ? (View.OnTouchListener) new PublicCustomTouchListener(this) : new PublicCustomTapListener(this));
		FrameLayout layout = new FrameLayout(context);
		layout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
		// Touch-point banners get a black cover at alpha 0x80 (128 of 255) that stays 3000 ms and
		// then fades out over 500 ms.
		if (banner && adItem.isCc) {
			coverView = new View(context);
			coverView.setBackgroundColor(0x80000000);
			coverView.setOnTouchListener(new TouchCloseListener(this));
			AlphaAnimation hide = new AlphaAnimation(1, 0);
			hide.setStartOffset(3000);
			hide.setDuration(500);
			hide.setAnimationListener(new ViewHideAnimationListener(this));
			layout.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
			coverView.startAnimation(hide);
		}
		adView = layout;
		// A type 6 creative is a page loaded by URL; its success comes through the WebView client.
		if (publicCustom.type == 6) {
			webView.loadUrl(url);
		} else {
			// htmlEncode escapes quotes and angle brackets, so the URL stays inside src. Success
			// is posted at once, without waiting for the image.
			webView.loadDataWithBaseURL(null, "<body style='margin:0'><img src='" + TextUtils.htmlEncode(url) + "' width='100%' height='100%'/></body>", "text/html", "UTF-8", null);
			adLayout.getHandler().post(new PublicCustomSuccessRunnable(this));
		}
	}

	/** Interstitials: ready or failed. Banners: the one result to the core (the host's size, else 320 x 50 dp). */
	synchronized void sendResult(boolean ok, ViewGroup view) {
		shoutdownTimer();
		int adType = configCenter.getAdType();
		if (adType == 128 || adType == 8) {
			sendInterstitialRequestResult(ok);
			return;
		}
		// Impressions are sent only for a success while a core listener remains.
		if (ok && adsMogoCoreListener != null) {
			shown();
		}
		// A configured size of 0 or less falls back to 320 x 50 dp, converted at the density from
		// handle.
		int width = configCenter.getWidth() > 0 ? configCenter.getWidth() : MongoScreenCalc.convertToScreenPixels(320, density);
		int height = configCenter.getHeight() > 0 ? configCenter.getHeight() : MongoScreenCalc.convertToScreenPixels(50, density);
		reportResultOnce(ok, view, getRation().type, width, height);
	}

	/** The ad is on screen: its impression URLs. */
	private void shown() {
		// Impression URLs are hit on their own thread. The key "nid|type", e.g. "12|9", is stored
		// as its own value, so repeats add no entries.
		new PublicCustomUrlLoadThread(this, adItem.impUrls).start();
		if (adsCount != null) {
			adsCount.getNidAndType().put(getRation().nid + "|" + getRation().type, getRation().nid + "|" + getRation().type);
		}
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		// context must be an Activity for the cast; the dialog wraps the adView built by load.
		dialog = new AdDialog((Activity) context);
		dialog.setAdapter(this);
		dialog.createDialog(adView, true);
		dialog.show();
		shown();
		sendInterstitialShowSucceed();
	}

	@Override
	public void requestTimeOut() {
		// Reports failure through sendResult, which also stops the timer.
		super.requestTimeOut();
		sendResult(false, null);
	}

	/** Downloads url into file; false when it can't. */
	private static boolean download(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_TIME);
			conn.setReadTimeout(TIMEOUT_TIME);
			if (conn.getResponseCode() != 200) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "download " + url + " err:" + e);
			return false;
		}
	}

	/** Caches the splash image in the file md5(key) of the app's data folder, then shows it. */
	void loadImage(String url, String key) {
		// A failed download returns without stopping the timer or reporting a result.
		if (!download(url, new File(context.getFilesDir().getParent(), MongoUtilTool.getMd5(key)))) {
			return;
		}
		shoutdownTimer();
		shown();
		adLayout.getHandler().post(new PublicCustomViewRunnable(this));
	}

	/**
	 * Does nothing until a splash run has set cache. commit writes at once, so the calling task
	 * waits for the disk.
	 */
	static void saveValue(String key, String value) {
		if (cache != null) {
			cache.edit().putString(key, value).commit();
		}
	}

	/** GET of one report URL. */
	void report(String url) {
		// The status code is only logged; a failing report changes nothing.
		L.i("AdsMOGO SDK", "mogoP report:" + url + ", StatusCode:" + new MongoNetWorkHelper().getStatusCodeByGetType(url));
	}

	/** The SDK's click report of this house ad for the type, with the ration's cc. */
	private void reportEvent(int type) {
		// A missing tag becomes "0" and a missing cc becomes "?". The ad type, a fixed "0" and the
		// device id fill the rest of urlClick, and the GET runs on a new thread.
		Ration ration = getRation();
		String url = "http://imp." + MongoRequestDomain.getSecondDomain() + MongoRequestDomain.getThirdDomain()
				+ String.format(MongoRequestDomain.urlClick, configCenter.getAppid(), configCenter.getCountryCode(), ration.nid, type, configCenter.getAdType(), "0",
						TextUtils.isEmpty(ration.tag) ? "0" : ration.tag, TextUtils.isEmpty(ration.cc) ? "?" : ration.cc, GetUserInfo.getDeviceID(context));
		new Thread(new PublicCustomReportRunnable(this, url)).start();
	}

	void sendTrackEvent() {
		reportEvent(getRation().type);
	}

	void sendDownloadCount(int type) {
		// Uses the caller's type instead of the ration's.
		reportEvent(type);
	}

	/** A click on the ad: an app link asks to download, any other opens in the SDK's browser, which counts the click. */
	void handleClick() {
		// There is nothing to click before the ad is fetched.
		if (adItem == null) {
			return;
		}
		// An app link (linkType 1) either asks first, in a dialog showing appName, or runs the
		// download listener directly with a null dialog and button 0, as the host's
		// getDownloadIsShowDialog decides.
		if (adItem.linkType == 1) {
			if (adLayout.getDownloadIsShowDialog()) {
				new AlertDialog.Builder(context).setMessage(adItem.appName).setPositiveButton("\u4e0b\u8f7d", new DownloadClickListener(this))
						.setNegativeButton("\u53d6\u6d88", new CancelDialogListener(this)).show();
			} else {
				new DownloadClickListener(this).onClick(null, 0);
			}
			return;
		}
		// Parked in AdCache's shared map under its toString, so the browser activity, given only
		// the key, can find this adapter.
		String key = toString();
		AdCache.getAdapterMap().put(key, this);
		Intent intent = new Intent(context, MongoWebView.class);
		intent.putExtra("link", adItem.link);
		intent.putExtra("sendClickSingleton", key);
		context.startActivity(intent);
	}

	void reportTwoClick(int x, int y) {
		new ClickTrackThread(this, x, y).start();
	}

	@Override
	public void onPageComplete() {
		sendClickCount();
	}

	/** Counts the click with the core that asked for the ad and hits the ad's click URLs. */
	void sendClickCount() {
		// An interstitial core reference means the ad came from an interstitial request; otherwise
		// the banner core counts the click.
		new PublicCustomUrlLoadThread(this, adItem.clickUrls).start();
		if (adsMogoInterstitialCoreReference != null) {
			sendInterstitialClickCount();
		} else {
			countBannerClick();
		}
	}

	void closeAd() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	/** Starts the video; the first call puts the player in the host's container and plays once it is prepared. */
	@Override
	public void startVideo() {
		// The first call only builds the player and sets the path. A later call starts playback,
		// the ticker and the impression, and calls while countdownRunning do nothing.
		if (videoView == null) {
			FrameLayout frame = new FrameLayout(context);
			frame.setOnTouchListener(new TouchPauseListener(this));
			videoView = new VideoView(context);
			videoView.setOnCompletionListener(new VideoCompletionListener(this));
			videoView.setOnErrorListener(new VideoErrorListener(this));
			videoView.setOnTouchListener(new OpenWebViewTouchListener(this));
			setPreparedListener(new VideoPreparedListener(this));
			countdownText = new TextView(context);
			countdownText.setTextColor(Color.WHITE);
			countdownText.setVisibility(View.GONE);
			countdownHandler = new CountdownHandler(this);
			frame.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
			frame.addView(countdownText, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
			// The frame fills the host's container from configInterface.getView().
			configInterface.getView().addView(frame, new ViewGroup.LayoutParams(-1, -1));
			setShowingVideo(true);
			setVideoStarted(true);
			videoView.setVideoPath(videoPath);
			return;
		}
		if (countdownRunning) {
			return;
		}
		videoView.start();
		countdownRunning = true;
		new ProgressTicker(this).start();
		shown();
		sendInterstitialShowSucceed();
	}

	void setVideoStarted(boolean started) {
		playOnPrepared = started;
	}

	void setShowingVideo(boolean showing) {
		showingVideo = showing;
		// Hiding the video also clears the countdown flag; showing it never sets the flag.
		countdownRunning = countdownRunning && showing;
	}

	void setPreparedListener(VideoPreparedListener listener) {
		videoView.setOnPreparedListener(listener);
	}

	/** The video played to its end: the play time goes with the end report, then the ad closes. */
	void onVideoComplete() {
		getRation().videoend = 1;
		// The duration in ms becomes whole seconds, e.g. 15500 ms gives "15". It is set before
		// playEnd, so the end report carries it.
		getRation().videoplaytime = "" + videoView.getDuration() / 1000;
		if (playEndListener != null) {
			playEndListener.playEnd();
		}
		sendInterstitialCloseed(true);
	}

	@Override
	public void PauseVideo() {
		// A no-op before the first startVideo has built the player.
		if (videoView != null) {
			videoPaused = true;
			videoView.pause();
		}
	}

	@Override
	public void ResumeVideo() {
		if (videoView != null) {
			videoPaused = false;
			videoView.start();
		}
	}

	@Override
	public void closeInterstitialAD() {
		closeAd();
	}

	@Override
	public void clearCache() {
		super.clearCache();
		countdownRunning = false;
		// Playback is stopped only while the video is showing; adView is dropped in every case.
		if (videoView != null && showingVideo) {
			videoView.stopPlayback();
		}
		adView = null;
	}

	@Override
	public void finish() {
		super.finish();
		countdownRunning = false;
	}
}
