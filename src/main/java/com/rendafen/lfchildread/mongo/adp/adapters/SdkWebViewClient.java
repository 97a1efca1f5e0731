/*
 * Watches the SXmXaXaXtXoAdapter ad WebView: a finished page reports success, and a clicked link
 * opens in MongoWebView. Before the launch the adapter is stored in AdCache's click map under this
 * client's toString key, passed as the sendClickSingleton extra. If the launch throws, the key is
 * removed, the link opens through a VIEW intent and trackClick is called directly.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.controller.AdCache;

final class SdkWebViewClient extends WebViewClient {
	private SXmXaXaXtXoAdapter adapter;

	private SdkWebViewClient(SXmXaXaXtXoAdapter adapter) {
		this.adapter = adapter;
	}

	// Package-level entry point used by the owning adapter.
	SdkWebViewClient(SXmXaXaXtXoAdapter adapter, byte ignored) {
		this(adapter);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.adapter.notifyAdResult(true, view);		
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.context != null){
			AdCache.getInstance();
			String sendClickSingleton = this.toString();
			try {
				Intent intent = new Intent(adapter.context,
						MongoWebView.class);
				Bundle data = new Bundle();
				data.putString("link", url);
				// Registered before the launch; the catch below removes it again if the launch
				// fails.
				AdCache.getClickMap().put(sendClickSingleton, adapter);
				data.putString("sendClickSingleton", sendClickSingleton);
				intent.putExtras(data);
				adapter.context.startActivity(intent);
			} catch (Exception e) {
				AdCache.getClickMap().remove(sendClickSingleton);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				adapter.context.startActivity(intent);
				adapter.trackClick();
			}
		}
		// Always true, even with a null context, so the WebView never loads the link itself.
		return true;
	}
}
