/*
 * Runnable that builds the ad WebView for the AXdXwXo adapter: it checks for a context, ad info
 * and an ad URL, creates the view, attaches BeaconWebViewClient to report the load and send show
 * beacons, enables JavaScript, loads the URL and forwards touches to the adapter.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.text.TextUtils;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.util.L;

final class WebViewLoader implements Runnable {
	final AXdXwXoApiAdapter adapter;

	private WebViewLoader(AXdXwXoApiAdapter adapter) {
		this.adapter = adapter;
	}

	WebViewLoader(AXdXwXoApiAdapter adapter, byte dummy) {
		this(adapter);
	}

	@Override
	public final void run() {
		// 初始化 WebView 对象
		if (adapter.context == null) {
			// A missing context returns without reporting any result, unlike the two checks below,
			// which report failure.
			return;
		}
		
		if (adapter.adInfo == null) {
			L.e("AdsMOGO SDK", "axdxwxo fail : axdxwxo is null");
			adapter.onLoadResult(false, null);
			return;
		}

		String adurl = adapter.adInfo.getAdurl();
		if (TextUtils.isEmpty(adurl)){
			L.e("AdsMOGO SDK", "axdxwxo fail : Adurl is null");
			adapter.onLoadResult(false, null);
			return;
		}
		adapter.webView = new WebView(adapter.context);
		// 对WebView进行设置
		adapter.webView.setWebViewClient(new BeaconWebViewClient(adapter, (byte) 0));
		adapter.webView.getSettings().setJavaScriptEnabled(true);
		adapter.webView.loadUrl(adurl);
		// Text encoding and scroll bars are set after loadUrl has already been called.
		adapter.webView.getSettings().setDefaultTextEncodingName("UTF-8");
		adapter.webView.setHorizontalScrollBarEnabled(false);
		adapter.webView.setVerticalScrollBarEnabled(false);
		// The listener reaches the adapter through this loader's final field.
		adapter.webView.setOnTouchListener(new WebViewTouchListener(this));
	}
}
