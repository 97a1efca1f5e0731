/*
 * Fetches one banner ad over HTTP, turns its XML reply into a small HTML page and shows it in a
 * WebView, then reports the outcome once to the core listener. handle() runs first: it resolves
 * the activity, scheduler and config center from weak references and rejects every ad type but 2.
 * It then starts the timeout timer, sizes a 320x48 dp banner, captures the WebView user agent and
 * schedules a task for the background request. requestAd() builds the query, parses the reply with
 * parseAdXml() and posts the resulting HTML to the config's handler. Every outcome ends in
 * notifyAdResult(), which clears the listener so only the first result is delivered.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.ui.ShowFullScreenDialog;
import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Adchina;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoPone;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AXdXCXhXiXnXaApiAdapter extends MongoAdapter {

	/**
	 * Last parsed reply, written by requestAd() and read right after to build the HTML.
	 */
	Adchina adChina;
	/**
	 * Built by showWebAd() and handed to the listener on success or timeout; clearCache() only
	 * drops this reference.
	 */
	private WebView webView;
	/**
	 * Pixel sizes set in handle() from 320x48 dp at the screen density and sent with a success
	 * report.
	 */
	private int width;
	private int height;
	private double density;
	/**
	 * Empty until handle() reads it from a throwaway WebView; requestAd() URL-encodes it into the
	 * query.
	 */
	String userAgent = "";
	/**
	 * Activity, configInterface and configCenter are all set by handle(), and requestAd() and
	 * showWebAd() expect them to be non-null.
	 */
	Activity activity;
	MongoConfigInterface configInterface;
	MongoConfigCenter configCenter;
	// URL-encoded device description sent with the ad request
	String deviceInfo;

	public AXdXCXhXiXnXaApiAdapter(MongoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.v("AdsMOGO SDK", "start AdChinaApiAdapter");
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView = null;
		}
	}
	
	/**
	 * 处理业务流程，并通知其他模块
	 */
	final void notifyAdResult(boolean isOK, ViewGroup adView) {
		// The timer started in handle() is stopped before anything else, even when nothing ends up
		// being reported.
		shoutdownTimer();
		// With the activity gone nothing is reported and the listener is kept.
		if (activity == null || activity.isFinishing()) {
			return;
        }
		if (adsMogoCoreListener != null) {
			if (!isOK) {
				adsMogoCoreListener.requestAdFail(adView);
			} else {
				adsMogoCoreListener.requestAdSuccess(adView, 21, width, height);
			}
			// Clearing the listener turns later calls into no-ops, so a timeout after a success,
			// or the reverse, is never reported twice.
			adsMogoCoreListener = null;
		}
	}

	/**
	 * Sends a GET and ignores the response, only logging the result; the client is shut down in
	 * finally on both paths.
	 */
	public static void loadAdUrl(String url) {
		final HttpParams httpParameters = new BasicHttpParams();

		// 设置连接超时和请求数据超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpRequest = new HttpGet(url);

		try {
			httpClient.execute(httpRequest);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adchina load URL err:" + e);
			return;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		L.d("AdsMOGO SDK", "adchina load URL ok");
	}

	/**
	 * Copies the URL-decoded text of the root's direct child elements type, cu, rbu, itu, ctu, txt
	 * and img into a new Adchina, ignoring other tags. It returns null for empty input or a failed
	 * parse, and a partly filled object if an error comes after it was created.
	 */
	final Adchina parseAdXml(String adData) {
		Adchina adChina = null;
		if(TextUtils.isEmpty(adData)){
			L.e("AdsMOGO SDK", "adchina is null");
			return null;
		}
		DocumentBuilderFactory bdf = DocumentBuilderFactory.newInstance();
		try {
			// Refusing any DOCTYPE stops entity expansion from the reply; a parser without that
			// feature falls back to not expanding entity references.
			bdf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			bdf.setExpandEntityReferences(false);
		}
		Document doc;
		try {

			DocumentBuilder db = bdf.newDocumentBuilder();
			doc = db.parse(new InputSource(new StringReader(adData)));

			if (doc == null) {
				L.w("AdsMOGO SDK", "adchina xml is null");
				return adChina;
			}

			Element root = doc.getDocumentElement();
			if (root == null) {
				L.w("AdsMOGO SDK", "adchina xml not have ad root info-->" + adData);
				return adChina;
			}

			adChina = new Adchina();
			NodeList list = root.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				// Text and whitespace nodes between tags are skipped.
				if (!(list.item(i) instanceof Element)) {
					continue;
				}
				Element e = (Element) list.item(i);
				if (e.getNodeName().equals("type")) {
					adChina.setType(urlDecode(e.getTextContent()));
				} else if (e.getNodeName().equals("cu")) {
					adChina.setCu(urlDecode(e.getTextContent()));
				} else if (e.getNodeName().equals("rbu")) {
					adChina.setRbu(urlDecode(e.getTextContent()));
				} else if (e.getNodeName().equals("itu")) {
					adChina.setItu(urlDecode(e.getTextContent()));
				} else if (e.getNodeName().equals("ctu")) {
					adChina.setCtu(urlDecode(e.getTextContent()));
				} else if (e.getNodeName().equals("txt")) {
					adChina.setTxt(urlDecode(e.getTextContent()));
				} else if (e.getNodeName().equals("img")) {
					adChina.setImg(urlDecode(e.getTextContent()));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return adChina;
		}

		return adChina;
	}

	/**
	 * Encodes as UTF-8 form data, so a space becomes '+'; if the checked exception occurs, the
	 * input comes back unchanged.
	 */
	static String urlEncode(String url) {
		try {
			url = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}

	/**
	 * Any exception, such as a malformed % escape, leaves the text as it was.
	 */
	private static String urlDecode(String url) {
		try {
			url = URLDecoder.decode(url, "utf-8");
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * Runs on the scheduler thread and blocks on network I/O. A non-200 status, an empty body, an
	 * unparsed reply or any exception is reported as failure; success is reported later, from the
	 * handler.
	 */
	private void requestAd() {
		String key = getRation().key;
		// nextDouble() is in [0,1), so this yields 0 to 999; for example 0.4567 gives 456.
		String random = "" + (int) (new Random().nextDouble() * 1000.0);
		// Colons are removed and letters upper-cased before encoding, so "ab:cd:ef" becomes
		// "ABCDEF".
		String macId = urlEncode(GetUserInfo.getIDByMAC(activity).replace(":", "").toUpperCase());
		String ipAddress = GetUserInfo.getIpAddress();
		String encodedUserAgent = urlEncode(userAgent);
		String brand = urlEncode(Build.BRAND);
		int[] widthAndHeight = MongoScreenCalc.getWidthAndHeight(activity);
		// Empty if the size array has fewer than two entries; otherwise for example "720x1280".
		String screenSize = widthAndHeight.length > 1 ? widthAndHeight[0] + "x" + widthAndHeight[1] : "";
		deviceInfo = "1.0.0," + urlEncode("android " + Build.VERSION.RELEASE) + "," + urlEncode(MongoPone.PONE_NUM) + ","
				+ urlEncode(Build.MODEL) + "," + screenSize + ",,,";
		// Fields were encoded one by one and the whole string is encoded again, so "android 4.4"
		// becomes "android+4.4" and then "android%2B4.4", and every comma becomes %2C.
		deviceInfo = urlEncode(deviceInfo);
		String latitudeAndLongitude = configCenter.getLatitudeAndlongitude();
		String latitude = "";
		String longitude = "";
		if (!TextUtils.isEmpty(latitudeAndLongitude)) {
			// Expects "lat,lon"; a value without a comma leaves both parameters empty.
			String[] parts = latitudeAndLongitude.split(",");
			if (parts.length > 1) {
				latitude = parts[0];
				longitude = parts[1];
			}
		}
		String url = String.format("http://amob.acs86.com/a.htm?pv=1&sp=%s,0,0,0,0,1,1,10&stt=4&cb=%s&mpid=%s&ut=%s&muid=%s&ip=%s&ua=%s&g=4&bn=%s&ma=%s&lat=%s&lon=%s",
				key, random, "120", "0", macId, ipAddress, encodedUserAgent, brand, deviceInfo, latitude, longitude);
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			if (TextUtils.isEmpty(url)) {
				L.e("AdsMOGO SDK", "adChina url is null");
				notifyAdResult(false, null);
			} else {
				HttpGet httpRequest = new HttpGet(url);
				L.d("AdsMOGO SDK", "adchina url:" + url);
				HttpResponse response = httpClient.execute(httpRequest);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(response.getEntity());
					if (TextUtils.isEmpty(result)) {
						L.e("AdsMOGO SDK", "adChina return is null");
						notifyAdResult(false, null);
					} else {
						L.v("AdsMOGO SDK", "json>>" + result);
						adChina = parseAdXml(result);
						if (adChina == null) {
							notifyAdResult(false, null);
						} else {
							// An "img" type becomes a linked 320x48 image; any other type becomes
							// a linked 320x48 box with centred text. Both use cu as the link, and
							// every value is HTML-escaped before it goes into the markup.
							String html = adChina.getType().equals("img")
									? "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
									+ String.format("<a href='%s'><img width='320' height='48' src='%s'></img></a>",
									TextUtils.htmlEncode(adChina.getCu()), TextUtils.htmlEncode(adChina.getImg()))
									: "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
									+ String.format("<a href='%s'><div style='width:320px;height:48px;'><p style='line-height:48px;text-align:center'>%s</p></div></a>",
									TextUtils.htmlEncode(adChina.getCu()), TextUtils.htmlEncode(adChina.getTxt()));
							Handler handler = configInterface.getHandler();
							// With no handler, nothing is shown and nothing is reported here.
							if (handler != null) {
								handler.post(new com.rendafen.lfchildread.mongo.adp.adapters.ResponseRunnable(this, html));
							}
						}
					}
				} else {
					L.e("AdsMOGO SDK", "adChina request  err:StatusCode is not 200");
					notifyAdResult(false, null);
				}
			}
		} catch (Exception e) {
			notifyAdResult(false, null);
			L.e("AdsMOGO SDK", "Adchina request err:" + e);
		} finally {
			// Runs on every path, so the client's connections are released even after an
			// exception.
			httpClient.getConnectionManager().shutdown();
		}
	}

	private class RefreshRunnable implements Runnable {

		@Override
		public void run() {
			requestAd();
		}
	}

	/**
	 * Shows the page and then reports success with the new view; it must run on the UI thread
	 * because it creates a WebView.
	 */
	private class ShowAdRunnable implements Runnable {

		private final String html;

		ShowAdRunnable(String html) {
			this.html = html;
		}

		@Override
		public void run() {
			showWebAd(html);
			notifyAdResult(true, webView);
		}
	}

	/**
	 * Link clicks and page-finish events are handed to a ChinaWebViewClient built with this
	 * adapter; once the activity is finishing, a click is swallowed by returning true.
	 */
	private class ChinaWebViewClient extends WebViewClient {

		@Override
		// 点击网页上的链接的时候调用
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			L.d("AdsMOGO SDK", "adchina start load AD URL[" + url + "]");

			if (activity == null || activity.isFinishing()) {
				return true;
			}
			return new com.rendafen.lfchildread.mongo.adp.adapters.ChinaWebViewClient(AXdXCXhXiXnXaApiAdapter.this, (byte) 0).shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			new com.rendafen.lfchildread.mongo.adp.adapters.ChinaWebViewClient(AXdXCXhXiXnXaApiAdapter.this, (byte) 0).onPageFinished(view, url);
		}
	}

	/**
	 * Requests on the caller's thread, so it must not be called on the UI thread.
	 */
	final void refresh() {
		requestAd();
	}

	final void reportClick() {
		// Only counts the click while the core behind the weak reference is still alive.
		MongoCore core = (MongoCore) adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	/**
	 * Builds a fresh WebView with JavaScript on and loads the HTML with no base URL. Only for ad
	 * type 128 is it also shown in a full-screen dialog; otherwise it is just kept in webView.
	 */
	public final void showWebAd(String content) {
		if (TextUtils.isEmpty(content) || activity == null) {
			return;
		}

		webView = new WebView(activity);
		webView.setWebViewClient(new com.rendafen.lfchildread.mongo.adp.adapters.ChinaWebViewClient(this, (byte) 0));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		if (configCenter.getAdType() == 128) {
			ShowFullScreenDialog fullScreenDialog = new ShowFullScreenDialog(activity);
			fullScreenDialog.showFullAdDialog(webView, false);
		}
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
		// Any type other than 2 fails at once, before the timer is started.
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyAdResult(false, null);
			return;
		}

		// Allows 8000 ms more than the HTTP timeout used by requestAd().
		startTimer(TIMEOUT_TIME + 8000);

		density = MongoScreenCalc.getDensity(activity);
		height = MongoScreenCalc.convertToScreenPixels(48, density);
		width = MongoScreenCalc.convertToScreenPixels(320, density);

		// This local WebView is only used to read the default user agent and is not the one that
		// gets shown.
		WebView webView = new WebView(activity);
		userAgent = webView.getSettings().getUserAgentString();

		// A true result from schedule() is reported as failure.
		if (scheduler.schedule(new com.rendafen.lfchildread.mongo.adp.adapters.RefreshRunnable(this, (byte) 0), 0, TimeUnit.SECONDS)) {
			notifyAdResult(false, null);
		}
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "adchina time out");
		// Passes whatever view exists at that point; this does nothing if a result was already
		// delivered.
		notifyAdResult(false, webView);
	}

	@Override
	public void finish() {

	}

}
