/*
 * WebViewClient for MongoWebView that reports finished pages through notifyPageComplete and lets
 * handleScheme decide whether a URL is loaded.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载控制
 * 
 * @Description: 本类扩展WebViewClient，用于处理服务端返回Scheme
 *
 */
final class PageClient extends WebViewClient {
	/**
	 * 代理对象
	 */
	private MongoWebView webView;

	/**
	 * 构造函数
	 * 
	 * @param webView
	 *            代理对象
	 */
	PageClient(MongoWebView webView) {
		this.webView = webView;
	}

	public final void onPageFinished(WebView view, String url) {
		this.webView.notifyPageComplete();
		super.onPageFinished(view, url);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Result 0 returns true, so the WebView skips the URL; 1 lets it load; any other value
		// falls back to the default.
		int i = this.webView.handleScheme(url);
		boolean br = false;
		switch (i) {
		case 0:
			br = true;
			break;
		case 1:
			br = false;
			break;
		default:
			br = super.shouldOverrideUrlLoading(view, url);
			break;
		}
		return br;
	}
}
