/*
 * Fetches a type-50 banner whose answer names a page URL rather than HTML. handle fills the shared
 * FractalAdapter fields and schedules AdKeyTask. loadKey runs the request on the scheduler thread,
 * stores the parsed Ftad in adInfo and posts AdLoadTask to the host Handler. handle must run
 * first, since loadKey reads activity and layout.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Handler;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ftad;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * API banner (type 50): AdKeyTask asks the network for the ad with the ration's key (loadKey;
 * JSON: the Ftad fields, adviewurl1 = the ad's page), AdLoadTask opens the page in a WebView whose
 * FractalWebClient reports it, pings the beacon and opens a tap by the ad's click type.
 */
public class FXrXaXcXtXaXlAdapter extends FractalAdapter {

	/** key, device id, ip. */
	static String requestUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n50/%s?uuid=%s&ip=%s";

	public FXrXaXcXtXaXlAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		layout = adsMogoConfigInterfaceReference.get();
		activity = hostActivity(layout, true);
		if (activity == null) {
			return;
		}
		config = layout.getMongoConfigCenter();
		double density = MongoScreenCalc.getDensity(activity);
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		// This is the banner size reported with every result: 320 by 50 through
		// convertToScreenPixels at this density.
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		startTimer(TIMEOUT_TIME + 8000);
		// A true return from schedule is reported as a failure at once.
		if (layout.getScheduler().schedule(new AdKeyTask(this, getRation()), 0, TimeUnit.SECONDS)) {
			notifyResult(this, false, null);
		}
	}

	/** Asks for the ad (on the scheduler's thread) and posts the page's loading. */
	final void loadKey(String key) {
		String json = new MongoNetWorkHelper(TIMEOUT_TIME).getContentByGetType(
				String.format(requestUrlFormat, key, GetUserInfo.getDeviceID(activity), GetUserInfo.getIpAddress()));
		Ftad ad = new Ftad();
		try {
			JSONObject o = new JSONObject(json);
			// adviewurl1 is the only required field, and a missing one fails the request.
			// adclicktype defaults to "0", and the click URLs and beacon default to empty strings.
			ad.setAdviewurl1(o.getString("adviewurl1"));
			ad.setAdclicktype(o.optString("adclicktype", "0"));
			ad.setAdclickurl1(o.optString("adclickurl1"));
			ad.setAdclickurl2(o.optString("adclickurl2"));
			ad.setAdclickurl3(o.optString("adclickurl3"));
			ad.setBeacon(o.optString("beacon"));
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "fractal answer err:" + e);
			notifyResult(this, false, null);
			return;
		}
		// adInfo is assigned before the post, so the web client finds the ad once the page loads.
		adInfo = ad;
		Handler handler = layout.getHandler();
		if (handler == null) {
			notifyResult(this, false, null);
		} else {
			// The page URL goes to AdLoadTask so the page is opened from the Handler's thread.
			// Without a Handler the request fails.
			handler.post(new AdLoadTask(this, ad.getAdviewurl1()));
		}
	}

	final void openUrl(String url) {
		// Each call makes a new WebView. Its client is attached and JavaScript turned on before
		// loadUrl starts the page.
		webView = new WebView(activity);
		webView.setWebViewClient(new FractalWebClient(this, (byte) 0));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}
}
