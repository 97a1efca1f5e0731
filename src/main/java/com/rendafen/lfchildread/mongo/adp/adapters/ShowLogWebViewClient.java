/*
 * WebView client that, once the ad page finishes, tells the adapter the load succeeded and, if a
 * showlog reporter exists, sends a show log with the ad's sid, adid and an empty third value.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ShowLogWebViewClient extends WebViewClient {
	private AnMobAPIAdapter adapter;

	private ShowLogWebViewClient(AnMobAPIAdapter adapter) {
		this.adapter = adapter;
	}

	ShowLogWebViewClient(AnMobAPIAdapter adapter, byte dummy) {
		this(adapter);
	}

	/**
	 * notifyResult is reached through the instance although it is static, hence the suppressed
	 * warning.
	 */
	@SuppressWarnings("static-access")
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adapter.notifyResult(adapter, true, view);

		if (adapter.showlogReporter != null) {
			adapter.showlogReporter.sendShowlog(
					adapter.adInfo.sid, adapter.adInfo.adid, "");
		}
	}
}
