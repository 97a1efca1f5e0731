/*
 * Handles the displayed ad's WebView events. When the page finishes, it reports success with the
 * adapter's web view. Any clicked non-empty URL is opened in the in-app browser activity, falling
 * back to the system viewer if that launch throws. Navigation inside the ad view is always
 * cancelled by returning true.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.controller.AdCache;
import com.rendafen.lfchildread.mongo.util.L;

final class LeadboltWebClient extends WebViewClient
{

    private LeadboltAdapter adapter;

    private LeadboltWebClient(LeadboltAdapter adapter)
    {
        this.adapter = adapter;
    }

    LeadboltWebClient(LeadboltAdapter adapter, byte unused)
    {
        this(adapter);
    }

    public final void onPageFinished(WebView adView, String url)
    {
        super.onPageFinished(adView, url);
        // Success is reported on every page finish and passes the adapter's web view, not the
        // callback's view argument.
        adapter.sendResult(true, adapter.webView);
    }

    public final boolean shouldOverrideUrlLoading(WebView adView, String url)
    {
        if(adapter.activity != null && !TextUtils.isEmpty(url)){
            AdCache.getInstance();
            // This client's identity string keys the adapter for the in-app browser's click callback
            String clickKey = toString();
            try{
                Intent intent = new Intent(adapter.activity, MongoWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", url);
                // The entry is added before the launch so it exists when the browser starts; the
                // fallback removes it again.
                AdCache.getClickMap().put(clickKey, adapter);
                bundle.putString("sendClickSingleton", clickKey);
                intent.putExtras(bundle);
                adapter.activity.startActivity(intent);
            }catch(Exception exception)
            {
                // If the system viewer also fails, only the first launch exception is logged and
                // no click is reported.
                try{
                    AdCache.getClickMap().remove(clickKey);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    adapter.activity.startActivity(intent);
                    adapter.sendClick();
                }catch(Exception fallbackException){
                    L.e("AdsMOGO SDK", "Leadbolt open err:" + exception);
                }
            }
        }
        return true;
    }
}
