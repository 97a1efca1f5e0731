package com.rendafen.lfchildread.mongo.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChrome客户端
 * 
 * @Description: 本类扩展WebChromeClient，显示加载进度条
 */
final class ChromeClient extends WebChromeClient {
	/**
	 * WebView对象
	 */
	private MongoWebView webView;

	/**
	 * 构造函数
	 * 
	 * @param webView
	 *            WebView对象
	 */
	ChromeClient(MongoWebView webView) {
		this.webView = webView;
	}

	/**
	 * Progress 0 is ignored. From 1 to 99 the bar updates and, unless paused, showPause runs; at
	 * 100 updateToolbar runs instead.
	 */
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress > 0) {
			this.webView.controlBar.setProgress(newProgress);
			if (newProgress < 100) {
				if (!this.webView.isPaused) {
					MongoWebView.showPause(this.webView);
				}
			} else {
				MongoWebView.updateToolbar(this.webView);
			}
		}
		super.onProgressChanged(view, newProgress);
	}
}
