/*
 * Handles the WebView of the AXdXCXhXiXnXaApiAdapter ad. When a page finishes it reports success
 * and, if the config gives a scheduler, runs a ClickTrackingTask with useCtu false at once. A
 * click puts the adapter in AdCache's click map and opens the link in MongoWebView, falling back
 * to a VIEW intent plus reportClick if that launch throws. A ClickTrackingTask with useCtu true
 * then runs on the scheduler.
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
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.util.concurrent.TimeUnit;

final class ChinaWebViewClient extends WebViewClient {
	private AXdXCXhXiXnXaApiAdapter adapter;

	private ChinaWebViewClient(AXdXCXhXiXnXaApiAdapter adapter) {
		this.adapter = adapter;
	}

	// Package-level entry point used by the owning adapter.
	ChinaWebViewClient(AXdXCXhXiXnXaApiAdapter adapter, byte ignored) {
		this(adapter);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		L.e("AdsMOGO SDK","adchina succeed");
		adapter.notifyAdResult(true, view);
		ScheduledExecutor scheduler = adapter.configInterface.getScheduler();
		if (scheduler != null) {
			// useCtu false loads the rbu and itu URLs; with no scheduler they are not requested.
			scheduler.schedule(new ClickTrackingTask(adapter, false), 0,
					TimeUnit.SECONDS);
			super.onPageFinished(view, url);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (this.adapter.activity != null) {
			AdCache.getInstance();
			// The key lets MongoWebView find this adapter again through the sendClickSingleton
			// extra.
			String sendClickSingleton = this.toString();
			try {
				AdCache.getClickMap().put(sendClickSingleton,
								adapter);
				Intent i = new Intent(adapter.activity,
						MongoWebView.class);
				Bundle data = new Bundle();
				data.putString("link", url);
				data.putString("sendClickSingleton",
						sendClickSingleton);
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
			// Runs after either launch path, so the ctu URLs are requested for both the in-app
			// view and the VIEW intent, unless the fallback launch itself throws.
			ScheduledExecutor scheduler = this.adapter.configInterface
					.getScheduler();
			if (scheduler != null) {
				scheduler.schedule(new ClickTrackingTask(this.adapter, true), 0,
						TimeUnit.SECONDS);
			}
		}
		// Always true, so the WebView never follows ad links itself.
		return true;
	}
}
