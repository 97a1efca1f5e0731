/*
 * Handles the shown ad's WebView events, reporting success with the adapter's web view on every
 * page finish. On a click it ignores the URL the WebView reports and opens the ad info's click URL
 * instead. A click type ending in "inapp" goes to the in-app browser activity with a system-viewer
 * fallback; any other click type goes straight to the system viewer.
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

final class MobFoxWebClient extends WebViewClient
{

    private MobFoxBannerApiAdapter adapter;

    private MobFoxWebClient(MobFoxBannerApiAdapter adapter)
    {
        this.adapter = adapter;
    }

    MobFoxWebClient(MobFoxBannerApiAdapter adapter, byte unused)
    {
        this(adapter);
    }

    public final void onPageFinished(WebView adView, String url)
    {
        super.onPageFinished(adView, url);
        adapter.sendResult(true, adapter.webView);
    }

    public final boolean shouldOverrideUrlLoading(WebView adView, String url)
    {
        // With no activity, no ad info or an empty click URL nothing is opened, but the link is
        // still cancelled.
        if(adapter.activity == null || adapter.adInfo == null || TextUtils.isEmpty(adapter.adInfo.getClickurl())){
            return true;
        }
        // endsWith means any value with that suffix selects the in-app path; getClicktype must not
        // be null here.
        if(adapter.adInfo.getClicktype().endsWith("inapp")){
            AdCache.getInstance();
            // This client's identity string keys the adapter for the in-app browser's click callback
            String clickKey = toString();
            try{
                Intent intent = new Intent(adapter.activity, MongoWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", adapter.adInfo.getClickurl());
                AdCache.getClickMap().put(clickKey, adapter);
                bundle.putString("sendClickSingleton", clickKey);
                intent.putExtras(bundle);
                adapter.activity.startActivity(intent);
            }catch(Exception exception)
            {
                AdCache.getClickMap().remove(clickKey);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(adapter.adInfo.getClickurl()));
                adapter.activity.startActivity(intent);
                adapter.sendClick();
            }
        }else{
            // This direct path has no try, and sendClick runs only after startActivity returns
            // normally.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(adapter.adInfo.getClickurl()));
            adapter.activity.startActivity(intent);
            adapter.sendClick();
        }

        return true;
    }
}
