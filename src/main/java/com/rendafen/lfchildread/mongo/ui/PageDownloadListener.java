/*
 * Turns a download that starts inside the in-app page into an UpdateService start, carrying the
 * page's tracking URLs and package name, and then closes the page. When the page came from a
 * splash ad, the splash listener is told that the splash closed.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.splash.MongoSplash;

/**
 * 下载监听代理类
 * 
 * @Description: 代理WebView下载监听
 * 
 */
final class PageDownloadListener implements DownloadListener {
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
	PageDownloadListener(MongoWebView webView) {
		this.webView = webView;
	}

	/**
	 * Only the URL is put into the intent; the user agent, disposition, mime type and length are
	 * not passed on.
	 */
	public final void onDownloadStart(String url,
			String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Hands the download url to UpdateService with the title "APK".
		Intent intent = new Intent(this.webView, UpdateService.class);
		intent.putExtra("mogo_title", "APK");
		intent.putExtra("mogo_link", url);
		// All four tracking extras are added together when any one is non-empty, so some may be
		// sent null or empty.
		if ((!TextUtils.isEmpty(this.webView.downloadUrl))
				|| (!TextUtils.isEmpty(this.webView.installUrl))
				|| (!TextUtils.isEmpty(this.webView.redirectUrl))
				|| (!TextUtils.isEmpty(this.webView.packageName))) {
			intent.putExtra("durl", this.webView.downloadUrl);
			intent.putExtra("iurl", this.webView.installUrl);
			intent.putExtra("rurl", this.webView.redirectUrl);
			intent.putExtra("pkg", this.webView.packageName);
		}
		// The page itself is the Context here, so it starts the service and is then finished by
		// the line below.
		this.webView.startService(intent);
		// The splash listener is told of the close only when this page belongs to a splash.
		if ((MongoSplash.listener != null) && (this.webView.isSplash)) {
			MongoSplash.listener.onSplashClose();
		}
		// finish runs after the service has been started.
		this.webView.finish();
	}
}
