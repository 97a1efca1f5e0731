/*
 * Reports WebView load completion according to the configured ad type: banner type 2 reports
 * success with the loaded view, type 128 signals that the interstitial has loaded, and other types
 * report nothing. Every clicked link is routed to the in-app browser activity, falling back to the
 * system viewer. The WebView itself never follows a link.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.controller.AdCache;

final class LmMobWebClient extends WebViewClient {
    private LmMobAPIAdapter adapter;

    private LmMobWebClient(LmMobAPIAdapter adapter) {
        this.adapter = adapter;
    }

    LmMobWebClient(LmMobAPIAdapter adapter, byte unused) {
        this(adapter);
    }

    public final void onPageFinished(WebView adView, String url) {
        super.onPageFinished(adView, url);
        if (this.adapter.config.getAdType() == 2) {
            this.adapter.sendResult(true, adView);
        } else if (this.adapter.config.getAdType() == 128) {
            LmMobAPIAdapter.onInterstitialLoaded(this.adapter);
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView adView, String url) {
        if (this.adapter.activity == null) {
            // With no activity the link is swallowed without opening anything.
            return true;
        }
        AdCache.getInstance();
        // This client's identity string keys the adapter for the in-app browser's click callback
        String clickKey = toString();
        try {
            Intent intent = new Intent(this.adapter.activity, MongoWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", url);
            // The entry is registered before the launch and removed in the catch; an exception
            // thrown by the fallback launch is not caught in this method.
            AdCache.getClickMap().put(clickKey, this.adapter);
            bundle.putString("sendClickSingleton", clickKey);
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdCache.getClickMap().remove(clickKey);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.adapter.activity.startActivity(intent);
            this.adapter.sendClick();
            return true;
        }
    }
}
