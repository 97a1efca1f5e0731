/*
 * Requests an API ad and turns the JSON reply into a 320x50 HTML banner. run gathers device,
 * network, screen, location and app details, formats them into APIAdapter.apiUrlFormat, signs the
 * query part with a hex digest sent in a header and performs a timed GET. A 200 reply goes to
 * adapter.parseJSON, which fills adapter.adData; the ad type then picks an HTML template with
 * escaped values. The finished HTML is posted to the ad container's handler as an
 * AdapterLoadRunnable, while errors and non-200 replies report notifyAdResult(false, null).
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoPone;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

final class ApiRequestTask implements Runnable {
	private APIAdapter adapter = null;

	public ApiRequestTask(APIAdapter adapter, APIAdapter adapter2, Ration ration) {
		this.adapter = adapter;
	}

	/**
	 * Null passes through unchanged, and String.format then writes it as "null" in the template.
	 */
	private static String htmlEncode(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	@Override
	public final void run() {
		// Returns before any I/O and reports no result when there is no activity.
		if (adapter.activity == null) {
			L.e("AdsMOGO SDK", "Request API activity=null");
			return;
		}
		// These defaults matter only inside the try block; if anything there throws, URL stays
		// null and no request is sent.
		String phoneType = "";
		String phoneVersion = "";
		String currentDevice = "";
		String macAddress = "";
		String SDK_IMEI = "";
		String SDK_IMSI = "";
		String SDK_NOC = "";
		String uid = "";
		String networkType = "";
		String SDK_CID = "";
		String SDK_LAC = "";
		String sdCard = "0";
		String[] screenWH = {};
		float density = 0f;
		String appPackage = "";
		String PONE_NUM = "-1";
		String extraParam = "";
		String URL = null;
		// Fallback size, kept unless getScreenSize splits on '*' into exactly two parts, e.g.
		// "720*1280" gives 720 and 1280.
		String screenWidth = "320";
		String screenHeight = "480";
		try {
			phoneVersion = Build.VERSION.RELEASE;
			phoneType = Build.MODEL;
			currentDevice = Build.MANUFACTURER;
			// Only the manufacturer is URL-encoded here; spaces in the assembled URL are replaced
			// with %20 just before sending.
			currentDevice = URLEncoder.encode(currentDevice);
			macAddress = GetUserInfo.getIDByMAC(adapter.activity);
			SDK_IMEI = GetUserInfo.getImei(adapter.activity);
			SDK_IMSI = GetUserInfo.getImsi(adapter.activity);
			SDK_NOC = GetUserInfo.getOperators(adapter.activity);
			uid = adapter.uid;
			networkType = GetUserInfo.getNetworkType(adapter.activity);
			SDK_CID = GetUserInfo.getCell(adapter.activity);
			SDK_LAC = GetUserInfo.getLac(adapter.activity);
			// The '*' sits in a character class because a bare * is a regex quantifier.
			screenWH = GetUserInfo.getScreenSize(adapter.activity).split("[*]");
			if (GetUserInfo.IsCanUseSdCard()) {
				sdCard = "1";
			} else {
				sdCard = "0";
			}
			density = adapter.activity
					.getApplicationContext().getResources().getDisplayMetrics().density;
			appPackage = adapter.activity
					.getApplicationContext().getPackageName();

			PONE_NUM = MongoPone.PONE_NUM;
			extraParam = GetUserInfo.getAndroidId(adapter.activity);
			if (screenWH.length == 2) {
				screenWidth = screenWH[0];
				screenHeight = screenWH[1];
			}
			// Stored on the adapter because ApiWebViewClient reads appId again for its count
			// request.
			adapter.appId = adapter.configCenter.getAppid();
			LocationManager locationManager = (LocationManager) adapter.activity
					.getSystemService(Context.LOCATION_SERVICE);
			String longitudeAndlatitude = "";
			double longitude = 0;
			double latitude = 0;
			Location location = null;
			// Tries the last GPS fix first, then the network provider; a missing fix or a thrown
			// error leaves the location string empty and the request still goes out.
			try {
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) {
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					// Latitude comes first with one space between, e.g. "31.2 121.5", and that
					// space becomes %20 in the sent URL.
					longitudeAndlatitude = latitude + " " + longitude;
				}
			} catch (Exception e) {
				// location stays empty when unavailable
			}
			// Width and height are fixed at "320" and "50", matching the banner templates below.
			URL = String.format(APIAdapter.apiUrlFormat, adapter.appId, "320", "50",
					SDK_IMEI, macAddress, uid, SDK_IMSI, networkType,
					SDK_NOC, currentDevice, phoneType, phoneVersion, screenWidth,
					screenHeight, longitudeAndlatitude, APIAdapter.sdkVersion,
					SDK_CID, SDK_LAC, sdCard, density, appPackage, PONE_NUM,
					extraParam);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "API parse JSON or Stringformat err :" + e);
			adapter.notifyAdResult(false, null);
		}
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, APIAdapter.TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, APIAdapter.TIMEOUT_TIME);
		HttpClient client = new DefaultHttpClient(httpParams);
		try {
			if (!TextUtils.isEmpty(URL)) {
				L.i(URL);
				// Split before the space replacement, so the signature covers the query with raw
				// spaces while the sent URL has %20; a URL without '?' makes urls[1] throw, which
				// is reported as a failure.
				String[] urls = URL.split("[?]");
				URL = URL.replace(" ", "%20");
				String signature = MongoUtilTool.convertToHex(urls[1]
						+ "YOUR_API_SIGNATURE_SECRET");
				HttpGet request = new HttpGet(URL);
				request.setHeader("MOGO_API_AUTHKEY", "mogo_sdk");
				request.setHeader("MOGO_API_SIGNATURE", signature);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String json = EntityUtils.toString(response.getEntity(),
							HTTP.UTF_8);
					L.i("json", "/" + json);
					// If adData is still null after parseJSON, nothing is posted and no result is
					// reported.
					adapter.parseJSON(json);
					if (adapter.adData != null) {
						String data="<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
						// Type 1 is an image link, 2 an icon with text, 3 plain text without a
						// link, 7 a centred text link; any other type leaves only the style
						// header.
						switch (adapter.adData.getAdType()) {
						case 1:
							data += String
									.format("<a href='%s'><img width='320' height='50' src='%s'></img></a>",
											htmlEncode(adapter.adData.linkUrl),
											htmlEncode(adapter.adData.adImg));
							break;
						case 2:
							data += String
									.format("<a href='%s'><div style='width:320px;height:50px;'><img style='width:45px;height:45px;float:left;padding:2px' src='%s'></img> <p style='line-height:50px;color:#000;'>%s</p></div></a>",
											htmlEncode(adapter.adData.linkUrl),
											htmlEncode(adapter.adData.adImg),
											htmlEncode(adapter.adData.adText));
							break;
						case 3:
							data += String
									.format("<div style='width:320px;height:50px;'>%s</div>",
											htmlEncode(adapter.adData.adText));
							break;
						case 7:
							data += String
									.format("<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>",
											htmlEncode(adapter.adData.linkUrl),
											htmlEncode(adapter.adData.adText));
							break;
						}
						// With no container or no handler the built HTML is dropped without
						// reporting a result.
						if (adapter.adContainer != null) {
							Handler handler = adapter.adContainer.getHandler();
							if (handler != null) {
								handler.post(new AdapterLoadRunnable(adapter, data));
							}
						}
					}
				} else {
					L.e("AdsMOGO SDK", "API request StatusCode:"
							+ response.getStatusLine().getStatusCode());
					adapter.notifyAdResult(false, null);
				}
			}
		} catch (Exception e) {
			adapter.notifyAdResult(false, null);
			L.e("AdsMOGO SDK", "API request err:" + e);
			e.printStackTrace();
		} finally {
			// Releases the client's connections whether the request succeeded, failed or was
			// skipped.
			client.getConnectionManager().shutdown();
		}
	}
}
