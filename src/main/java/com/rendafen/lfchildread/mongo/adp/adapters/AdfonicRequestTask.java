/*
 * Fetches one ad as HTML over HTTP and gives it back to its adapter. run builds a GET URL from the
 * ration key, device ID, IP address, user agent and a test flag, then executes it with connect and
 * read timeouts. It strips comment markup from the body and posts the remaining HTML to the config
 * handler as an AdfonicLoadRunnable. A failure to build the URL, a non-200 status, an empty body
 * or any thrown error reports notifyAdResult(false, null) instead.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

final class AdfonicRequestTask implements Runnable {
	private AXdXfXoXnXiXcAdapter adapter;

	private AdfonicRequestTask(AXdXfXoXnXiXcAdapter adapter) {
		this.adapter = adapter;
	}

	// Package-level entry point used by the owning adapter.
	AdfonicRequestTask(AXdXfXoXnXiXcAdapter adapter, byte ignored) {
		// Delegates to the private constructor; the byte value is never stored or read.
		this(adapter);
	}

	@Override
	public final void run() {
		// Without an activity nothing is requested and no result is reported at all.
		if (adapter.activity != null) {
			String URL = null;
			try {
				String deviceId = GetUserInfo.getDeviceID(adapter.activity);
				String remoteAddr = GetUserInfo.getIpAddress();
				String adfonicConstant = "http://adfonic.net/ad/%s?r.id=%s&r.ip=%s&h.user-agent=%s&s.test=%s&t.format=html";
				// The s.test slot gets "1" only when the ration is in test mode, otherwise "0".
				String testmodel = "0";
				if (adapter.getRation().testmodel) {
					testmodel = "1";
				}
				URL = String.format(adfonicConstant, adapter.getRation().key, deviceId, remoteAddr, adapter.userAgent, testmodel);
			} catch (Exception e) {
				L.e("AdsMOGO SDK","adfonic err" + e);
				adapter.notifyAdResult(false, null);
			}
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					AXdXfXoXnXiXcAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(httpParams, AXdXfXoXnXiXcAdapter.TIMEOUT_TIME);
			HttpClient client = new DefaultHttpClient(httpParams);
			try {
				if (!TextUtils.isEmpty(URL)) {
					HttpGet request = new HttpGet(URL);
					HttpResponse response = client.execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String html = EntityUtils.toString(response
								.getEntity());
						// The match is greedy within one line, so "<!--a-->x<!--b-->" is removed
						// whole, the body becomes empty and counts as no ad.
						html = html.replaceAll("<!--.*-->", "");
						if (TextUtils.isEmpty(html)) {
							L.e("AdsMOGO SDK","adfonic return is null");
							adapter.notifyAdResult(false, null);
							return;
						}
						Handler handler = adapter.configInterface.getHandler();
						// With no handler the HTML is dropped and no result is reported.
						if (handler != null) {
							handler.post(new AdfonicLoadRunnable(adapter, html));
						}
					} else {
						L.e("AdsMOGO SDK","adfonic StatusCode is"
								+ response.getStatusLine().getStatusCode());
						adapter.notifyAdResult(false, null);
					}
				}
			} catch (Exception e) {
				adapter.notifyAdResult(false, null);
				L.e("AdsMOGO SDK","Adfonic request err:" + e);
			} finally {
				// Releases the client's connections on every path, including the early return and
				// exceptions.
				client.getConnectionManager().shutdown();
			}
		}
	}
}
