/*
 * handle checks the host, sizes a 320 by 50 banner in pixels, starts a 23-second timer and hands a
 * KeyLoader to the host's scheduler. loadAd runs off the UI thread: it fetches the ad, builds the
 * banner HTML and posts a LoadAdRunnable to the host's handler, and showWebAd then loads that HTML
 * into a WebView with a ClickWebViewClient. loadAd and buildEventParams read keys[0] as the appid
 * and keys[1] as the secret, so keys must be filled before either of them runs. Results go through
 * onLoadResult, so only the first of load, failure and timeout reaches the core.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.encryption.MD5;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Aduu;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * API banner (type 60): KeyLoader reads the ration's appid and appsecret, loadAd asks the network
 * for an ad (JSON: the Aduu fields), the banner shows in a WebView whose ClickWebViewClient reports
 * the show (event "1") and the click (event "2") to the network's event URL and opens the click by
 * its type.
 */
public class AXdXuXuAdapter extends MongoAdapter {

	/** appid, device id, imei, os version, model, screen width, height. */
	static String adUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n60/%s?uuid=%s&imei=%s&os=%s&model=%s&sw=%s&sh=%s";

	Aduu adInfo;
	MongoConfigInterface config;
	MongoConfigCenter configCenter;
	Context context;
	String[] keys;
	/** Where the show and click events are posted. */
	String url = "http://" + MongoRequestDomain.networkHost + "/n60/event";
	WebView webView;
	private int width;
	private int height;

	public AXdXuXuAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		config = adsMogoConfigInterfaceReference.get();
		Activity activity = hostActivity(config, true);
		if (activity == null) {
			return;
		}
		configCenter = config.getMongoConfigCenter();
		context = activity;
		double density = MongoScreenCalc.getDensity(activity);
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		// 15000 + 8000 = 23000 ms for the key, the request and the page load together.
		startTimer(TIMEOUT_TIME + 8000);
		// A true return from execute is treated as a failure and reported at once.
		if (config.getScheduler().execute(new KeyLoader(this, (byte) 0))) {
			onLoadResult(false, null);
		}
	}

	/** Asks for the ad (on the scheduler's thread) and posts its banner to the host's handler. */
	static void loadAd(AXdXuXuAdapter adapter) {
		// The array is taken as {width, height}; an array shorter than two sends 0 for both.
		int[] size = MongoScreenCalc.getWidthAndHeight((Activity) adapter.context);
		String request = String.format(adUrlFormat, adapter.keys[0], GetUserInfo.getDeviceID(adapter.context),
				GetUserInfo.getImei(adapter.context), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL,
				size.length > 1 ? size[0] : 0, size.length > 1 ? size[1] : 0);
		// A null or non-JSON answer fails the parse below and is reported as a failed load.
		String json = new MongoNetWorkHelper(TIMEOUT_TIME).getContentByGetType(request);
		try {
			JSONObject o = new JSONObject(json);
			Aduu aduu = new Aduu();
			// adid is the only required field; the others fall back to empty strings.
			aduu.setAdid(o.getString("adid"));
			aduu.setReqid(o.optString("reqid"));
			aduu.setClicktype(o.optString("clicktype"));
			aduu.setClickcontent(o.optString("clickcontent"));
			aduu.setPic(o.optString("pic"));
			aduu.setText(o.optString("text"));
			adapter.adInfo = aduu;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "aduu answer err:" + e);
			adapter.onLoadResult(false, null);
			return;
		}
		Aduu ad = adapter.adInfo;
		// The click content, text and picture are HTML-escaped before they go into the markup, so
		// quotes in them can't end an attribute early.
		String link = TextUtils.htmlEncode(ad.getClickcontent());
		// Without a picture, the banner is a 320 by 50 box with the text centred on one line; with
		// a picture, it is a 320 by 50 image. Either way, the whole banner is a single link to the
		// click content.
		String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
				+ (TextUtils.isEmpty(ad.getPic())
						? String.format("<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>", link, TextUtils.htmlEncode(ad.getText()))
						: String.format("<a href='%s'><img width='320' height='50' src='%s'></img></a>", link, TextUtils.htmlEncode(ad.getPic())));
		Handler handler = adapter.config.getHandler();
		// With no handler there is no way onto the host's thread to build the WebView, so the load
		// is reported failed.
		if (handler == null) {
			adapter.onLoadResult(false, null);
		} else {
			handler.post(new LoadAdRunnable(adapter, html));
		}
	}

	/** The event's form: appid, reqid, adid, evttype ("1" shown, "2" clicked), sign = md5(appid + reqid + adid + evttype + appsecret). */
	static ArrayList<NameValuePair> buildEventParams(AXdXuXuAdapter adapter, String evttype) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String reqid = adapter.adInfo.getReqid();
		String adid = adapter.adInfo.getAdid();
		params.add(new BasicNameValuePair("appid", adapter.keys[0]));
		params.add(new BasicNameValuePair("reqid", reqid));
		params.add(new BasicNameValuePair("adid", adid));
		params.add(new BasicNameValuePair("evttype", evttype));
		// The values are joined with no separators, in a fixed order. For example, appid "a",
		// reqid "r", adid "d", evttype "1" and secret "s" sign the MD5 of "ard1s".
		params.add(new BasicNameValuePair("sign", MD5.MD5Encode(adapter.keys[0] + reqid + adid + evttype + adapter.keys[1])));
		return params;
	}

	final void showWebAd(String html) {
		// context is set only after handle() passed its checks.
		if (context == null) {
			return;
		}
		webView = loadHtml(context, new ClickWebViewClient(this, (byte) 0), html);
	}

	final void onLoadResult(boolean isOK, ViewGroup adView) {
		reportResultOnce(isOK, adView, 60, width, height);
	}

	final void reportClick() {
		countBannerClick();
	}

	@Override
	public void onPageComplete() {
		// The in-app browser finishing counts the click on the banner core.
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		onLoadResult(false, null);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		webView = null;
	}
}
