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

	public final void onDownloadStart(String paramString1,
			String paramString2, String paramString3, String paramString4,
			long paramLong) {
		// Hands the download URL in paramString1 to UpdateService with the title "APK".
		Intent localIntent = new Intent(this.webView, UpdateService.class);
		localIntent.putExtra("mogo_title", "APK");
		localIntent.putExtra("mogo_link", paramString1);
		// All four tracking extras are added together when any one is non-empty, so some may be
		// sent null or empty.
		if ((!TextUtils.isEmpty(this.webView.downloadUrl))
				|| (!TextUtils.isEmpty(this.webView.installUrl))
				|| (!TextUtils.isEmpty(this.webView.redirectUrl))
				|| (!TextUtils.isEmpty(this.webView.packageName))) {
			localIntent.putExtra("durl", this.webView.downloadUrl);
			localIntent.putExtra("iurl", this.webView.installUrl);
			localIntent.putExtra("rurl", this.webView.redirectUrl);
			localIntent.putExtra("pkg", this.webView.packageName);
		}
		this.webView.startService(localIntent);
		// The splash listener is told of the close only when this page belongs to a splash.
		if ((MongoSplash.listener != null) && (this.webView.isSplash)) {
			MongoSplash.listener.onSplashClose();
		}
		// finish runs after the service has been started.
		this.webView.finish();
	}
}
