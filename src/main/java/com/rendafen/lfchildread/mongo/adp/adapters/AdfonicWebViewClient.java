/*
 * Reacts to the ad's WebView: a finished page reports success with the view, and any navigation is
 * caught and opened in MongoWebView. Before that launch the adapter is put in AdCache's click map
 * under this client's toString key, which is passed along as the sendClickSingleton extra. If
 * launching MongoWebView throws, the key is removed, the link goes to a generic VIEW intent and
 * the click is reported directly through reportClick.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.controller.AdCache;
import com.rendafen.lfchildread.mongo.util.L;

final class AdfonicWebViewClient extends WebViewClient {
	private AXdXfXoXnXiXcAdapter adapter;

	private AdfonicWebViewClient(AXdXfXoXnXiXcAdapter adapter) {
		this.adapter = adapter;
	}

	// Package-level entry point used by the owning adapter.
	AdfonicWebViewClient(AXdXfXoXnXiXcAdapter adapter, byte ignored) {
		this(adapter);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adapter.notifyAdResult(true, view);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.activity == null) {
			L.d("AdsMOGO SDK","adfonic click error context is null");
		} else {
			AdCache.getInstance();
			String sendClickSingleton = this.toString();
			try {
				AdCache.getClickMap().put(sendClickSingleton, adapter);
				Intent i = new Intent(adapter.activity, MongoWebView.class);
				Bundle data = new Bundle();
				data.putString("link", url);
				data.putString("sendClickSingleton", sendClickSingleton);
				i.putExtras(data);
				adapter.activity.startActivity(i);
			} catch (Exception e) {
				AdCache.getClickMap().remove(sendClickSingleton);
				Intent i = new Intent();
				i.setAction("android.intent.action.VIEW");
				i.setData(Uri.parse(url));
				adapter.activity.startActivity(i);
				adapter.reportClick();
			}
		}
		// Always true, so the WebView itself never navigates away from the ad page.
		return true;
	}
}
