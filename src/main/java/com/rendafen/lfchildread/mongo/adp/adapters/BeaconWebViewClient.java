/*
 * WebView client that reports a successful load when the ad page finishes and, if ad info is
 * present, sends the show beacons on a new thread; link navigation inside the view is always
 * blocked.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BeaconWebViewClient extends WebViewClient {
	final AXdXwXoApiAdapter adapter;

	private BeaconWebViewClient(AXdXwXoApiAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor over the
	 * private one.
	 */
	BeaconWebViewClient(AXdXwXoApiAdapter adapter, byte dummy) {
		this(adapter);
	}

	public final void onPageFinished(WebView webView, String url) {
		adapter.onLoadResult(true, webView);
		
		if(adapter.adInfo != null) {
			new ShowBeaconThread(this).start();
		}
		super.onPageFinished(webView, url);
	}

	public final boolean shouldOverrideUrlLoading(WebView webView,
			String url) {
		return true;
	}
}
