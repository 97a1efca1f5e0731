/*
 * Drives the API ad's WebView once its HTML is loaded. A finished page reports success and
 * schedules an ApiCountRequest with "1", the app ID and the ad's sid. A click is routed by
 * adData's link type to a web link, an APK download through UpdateService, a dial screen, a video
 * or audio player, a map view, or a SENDTO intent for message and mail. Each branch calls
 * onLinkOpened only when its launch succeeds.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.util.L;

import java.util.concurrent.TimeUnit;

final class ApiWebViewClient extends WebViewClient {
	private APIAdapter adapter = null;

	private ApiWebViewClient(APIAdapter adapter) {
		this.adapter = adapter;
	}

	// Package-level entry point used by the owning adapter.
	ApiWebViewClient(APIAdapter adapter, byte ignored) {
		this(adapter);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adapter.notifyAdResult(true, view);
		// Reads adData.sid with no delay, so adData must be set when the page finishes;
		// ApiRequestTask posts HTML only after checking that.
		APIAdapter.scheduler.schedule(new ApiCountRequest(this.adapter, "1",
				this.adapter.appId, this.adapter.adData.sid), 0, TimeUnit.MILLISECONDS);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.activity != null) {
			// Types 0 and 1 open the URL the WebView tried to load; types 2 to 8 use
			// adData.linkUrl; unknown types fall back to the clicked URL.
			switch (adapter.adData.getLinkType()) {
			case 0:
				adapter.openLink(adapter.activity, url);
				break;
			case 1:
				adapter.openLink(adapter.activity, url);
				break;
			case 2:
				// Only a link ending in .apk, in any letter case, goes to UpdateService; an error
				// starting it falls back to opening the link.
				if (adapter.adData.linkUrl.toLowerCase().endsWith(".apk")) {
					try {
						Intent intent = new Intent(adapter.activity,
								UpdateService.class);
						intent.putExtra("mogo_title", "APK");
						intent.putExtra("mogo_link",
								adapter.adData.linkUrl);
						adapter.activity.startService(intent);
						adapter.onLinkOpened();
					} catch (Exception e) {
						adapter.openLink(adapter.activity, adapter.adData.linkUrl);
					}
				} else {
					adapter.openLink(adapter.activity, adapter.adData.linkUrl);
				}
				break;
			case 3:
				try {
					String uri = adapter.adData.linkUrl;
					if (adapter.adData.linkUrl.startsWith("tel")) {
						uri = uri.replace("/", "");
					}
					// An error starting the dialer is logged here and onLinkOpened is skipped; the
					// outer catch covers only the string handling.
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(uri));
						adapter.activity.startActivity(intent);
						adapter.onLinkOpened();
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "can't call");
					}
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "API open call err:" + e);
				}
				break;
			case 4:
				try {
					Uri uri = Uri.parse(adapter.adData.linkUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// setDataAndType below replaces the constructor's URI with the same one plus a
					// MIME type so a media player can answer.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse(adapter.adData.linkUrl), "video/*");
					adapter.activity.startActivity(intent);
					adapter.onLinkOpened();
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "API play video err:" + e);
				}
				break;
			case 5:
				try {
					Uri uri = Uri.parse(adapter.adData.linkUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse(adapter.adData.linkUrl), "audio/*");
					adapter.activity.startActivity(intent);
					adapter.onLinkOpened();
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "API play audio err:" + e);
				}
				break;
			case 6:
				try {
					Uri uri = Uri.parse(adapter.adData.linkUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					adapter.activity.startActivity(intent);
					adapter.onLinkOpened();
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "API open map err:" + e);
				}
				break;
			// Message and mail share the same SENDTO handling; the scheme in linkUrl decides which
			// app answers.
			case 7:
				try {
					Uri uri = Uri.parse(adapter.adData.linkUrl);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					adapter.activity.startActivity(intent);
					adapter.onLinkOpened();
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "API send message err:" + e);
				}
				break;
			case 8:
				try {
					Uri uri = Uri.parse(adapter.adData.linkUrl);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					adapter.activity.startActivity(intent);
					adapter.onLinkOpened();
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "API send mail err:" + e);
				}
				break;
			default:
				adapter.openLink(adapter.activity, url);
				break;
			}
		}
		// Returns true even without an activity, so the click is swallowed and the WebView stays
		// on the ad.
		return true;
	}
}
