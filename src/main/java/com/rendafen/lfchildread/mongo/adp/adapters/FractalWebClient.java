/*
 * Handles a rendered ad's WebView events: once the page finishes it reports success to the adapter
 * and pings the ad's beacon. Every link navigation is intercepted and replaced by the ad's
 * configured click action. The action is chosen by the ad info's click-type string. "1" opens the
 * in-app browser activity, with a system-viewer fallback. "2" asks the user to confirm a download
 * in a dialog whose listeners receive this client. "3" opens the second click URL in an external
 * viewer, and "4" opens the dialer with the third click URL.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.controller.AdCache;
import com.rendafen.lfchildread.mongo.util.L;

final class FractalWebClient extends WebViewClient {
    /**
     * Activity, ad info, layout and config are read from this adapter on every callback, so the
     * client always acts on whatever ad the adapter currently holds.
     */
    final FractalAdapter adapter;

    private FractalWebClient(FractalAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only delegates to the private
     * one.
     */
    FractalWebClient(FractalAdapter adapter, byte unused)
    {
        this(adapter);
    }

    public final void onPageFinished(WebView adView, String url)
    {
        // Success is reported only when both ad info and layout are present; otherwise the
        // finished page reaches only the superclass handler and no result is sent.
        if(adapter.adInfo != null && adapter.layout != null)
        {
            FractalAdapter.notifyResult(adapter, true, adView);
            // The beacon is pinged after the success notification and only when non-empty, so an
            // ad without a beacon URL sends no extra request.
            if(!TextUtils.isEmpty(adapter.adInfo.getBeacon()))
                FractalAdapter.pingUrl(adapter.adInfo.getBeacon());
        }
        super.onPageFinished(adView, url);
    }

    public final boolean shouldOverrideUrlLoading(WebView adView, String url)
    {
        // Without an activity or ad info nothing is launched, yet the method still returns true,
        // so the WebView never follows the link itself.
        if(adapter.activity != null && adapter.adInfo != null){
            String clickType = adapter.adInfo.getAdclicktype();
            // Click type "0" and any unlisted value fall through with no action; getAdclicktype
            // must not return null here, since equals is called on it directly.
            if(!clickType.equals("0")){
                if(clickType.equals("1")){
                    AdCache.getInstance();
                    // This client's identity string keys the adapter for the in-app browser's click callback
                    String clickKey = toString();
                    try{
                        Intent intent = new Intent(adapter.activity, MongoWebView.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("link", adapter.adInfo.getAdclickurl1());
                        // The entry is registered before startActivity so it exists when the
                        // browser reads the "sendClickSingleton" extra; the catch below removes it
                        // if the launch throws.
                        AdCache.getClickMap().put(clickKey, adapter);
                        bundle.putString("sendClickSingleton", clickKey);
                        intent.putExtras(bundle);
                        adapter.activity.startActivity(intent);
                    }catch(Exception exception)
                    {
                        // Fallback path: the mapping is dropped, the same first click URL goes to
                        // a system ACTION_VIEW handler, and sendClick is called directly here.
                        AdCache.getClickMap().remove(clickKey);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(adapter.adInfo.getAdclickurl1()));
                        adapter.activity.startActivity(intent);
                        adapter.sendClick();
                    }
                }else
                if(clickType.equals("2"))
                {
                    String title;
                    String message;
                    String positiveText;
                    String negativeText;
                    // The country code picks the dialog text: "cn" in any letter case selects the
                    // localized set, and every other code gets the English strings.
                    if(adapter.config.getCountryCode().equalsIgnoreCase("cn"))
                    {
                        title = "\u63D0\u793A";
                        message = "\u786E\u5B9A\u8981\u4E0B\u8F7D\u5417?";
                        positiveText = "\u786E\u8BA4";
                        negativeText = "\u53D6\u6D88";
                    } else
                    {
                        title = "Message";
                        message = "Are you sure you want to download?";
                        positiveText = "OK";
                        negativeText = "Cancel";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
                    // Both button listeners receive this client rather than the adapter.
                    builder.setMessage(message).setTitle(title).setPositiveButton(positiveText, new DownloadConfirmListener(this)).setNegativeButton(negativeText, new FractalCancelListener(this));
                    builder.create();
                    builder.show();
                }else
                if(clickType.equals("3"))
                {
                    // Any failure to open the second click URL is swallowed silently, and
                    // sendClick runs only when startActivity returns normally.
                    try{
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(adapter.adInfo.getAdclickurl2()));
                        adapter.activity.startActivity(intent);
                        adapter.sendClick();
                    }catch(Exception exception)
                    {}
                }else
                if(clickType.equals("4"))
                {
                    try
                    {
                        // The third click URL is parsed as the dial data; after a successful
                        // launch the click is reported and the same URL is also pinged when
                        // non-empty.
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(adapter.adInfo.getAdclickurl3()));
                        adapter.activity.startActivity(intent);
                        adapter.sendClick();
                        if(!TextUtils.isEmpty(adapter.adInfo.getAdclickurl3()))
                            FractalAdapter.pingUrl(adapter.adInfo.getAdclickurl3());
                    }catch(Exception exception)
                    {
                        L.w("AdsMOGO SDK", "fractal open call err:" + exception);
                    }
                }
            }
        }
        // Always true: whatever branch ran, the WebView does not load the clicked URL.
        return true;

    }

}
