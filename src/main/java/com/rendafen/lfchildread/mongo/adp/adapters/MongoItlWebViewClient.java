/*
 * Decides when an Itl ad page counts as loaded and routes the page's navigations. If adsmogoJs is
 * zero or below, a finished page load means success. Otherwise the page must send the load
 * callback adsmogoJs times before success, and the error callback reports failure. On success any
 * impression URLs are fired on a background thread. Every URL that lacks the callback prefix goes
 * to the adapter's openUrl.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.util.L;

final class MongoItlWebViewClient extends WebViewClient {
    private MongoItlAdapter adapter;

    MongoItlWebViewClient(MongoItlAdapter adapter, byte b) {
        this(adapter);
    }

    private MongoItlWebViewClient(MongoItlAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onPageFinished(WebView webView, String url) {
        if (this.adapter.adsmogoJs <= 0) {
            L.d("AdsMOGO SDK", "s2s succeed");
            this.adapter.sendSucceed();
            if (this.adapter.s2sEntity.getImp_url() != null) {
                new MongoItlImpUrlThread(this.adapter, this.adapter.s2sEntity.getImp_url()).start();
            }
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The prefix is callbackUrlFormat filled with three fixed strings; only exact matches of
        // the prefix plus ?action=load or ?action=error trigger anything.
        if (url.startsWith(String.format(this.adapter.callbackUrlFormat, new Object[]{"adsmogo", "www", "adsmogo"}))) {
            if (this.adapter.adsmogoJs > 0) {
                if (url.equals(String.format(this.adapter.callbackUrlFormat, new Object[]{"adsmogo", "www", "adsmogo"}) + "?action=load")) {
                    // Example: with adsmogoJs 2, the first load brings loadedCount to 1 and does
                    // nothing, and the second brings it to 2 and reports success; because the test
                    // is >=, any later load reports again.
                    this.adapter.loadedCount++;
                    if (this.adapter.loadedCount >= this.adapter.adsmogoJs) {
                        L.d("AdsMOGO SDK", "s2s succeed");
                        this.adapter.sendSucceed();
                        if (this.adapter.s2sEntity.getImp_url() != null) {
                            new MongoItlImpUrlThread(this.adapter, this.adapter.s2sEntity.getImp_url()).start();
                        }
                    }
                } else if (url.equals(String.format(this.adapter.callbackUrlFormat, new Object[]{"adsmogo", "www", "adsmogo"}) + "?action=error")) {
                    L.e("AdsMOGO SDK", "s2s img err");
                    this.adapter.sendResult(false);
                } else {
                    L.e("AdsMOGO SDK", "nonsupport url:" + url);
                }
            } else {
                L.e("AdsMOGO SDK", "s2s shouldOverrideUrlLoading err:adsmogoJs<=0");
            }
        } else {
            this.adapter.openUrl(url);
        }
        // Returning true stops the WebView from navigating on its own for every URL, callback or
        // not.
        return true;
    }
}
