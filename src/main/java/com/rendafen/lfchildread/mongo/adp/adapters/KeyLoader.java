/*
 * Runnable that parses the ration key as JSON with "appid" and "appsecret", stores them as
 * adapter.keys in that order, then starts the ad load; an empty value, a missing field or a parse
 * error reports a failed load instead.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.util.L;

import org.json.JSONObject;

final class KeyLoader implements Runnable {
	private AXdXuXuAdapter adapter;

	private KeyLoader(AXdXuXuAdapter adapter) {
		this.adapter = adapter;
	}

	KeyLoader(AXdXuXuAdapter adapter, byte dummy) {
		this(adapter);
	}

	@Override
	public final void run() {
		try {
			JSONObject json = new JSONObject(adapter.getRation().key);
			String appid = json.getString("appid");
			String appsecret = json.getString("appsecret");

			if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appsecret)) {
				L.e("AdsMOGO SDK", "get key err");
				adapter.onLoadResult(false, null);
				return;
			}
			// keys[0], the appid, is what ClickWebViewClient later sends as the download's uuid.
			adapter.keys = new String[] { appid, appsecret };

			AXdXuXuAdapter.loadAd(adapter);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "get key err");
			adapter.onLoadResult(false, null);
			return;
		}
	}
}
