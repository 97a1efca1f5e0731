/*
 * Web view client for custom ads. A finished page reports success with adView only when the custom
 * ad's type is 6. Every navigation is blocked, and it counts as a click only when the config ad
 * type is 16 and the custom type is not 6.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PublicCustomWebViewClient extends WebViewClient {
    private PublicCustomAdapter adapter;

    PublicCustomWebViewClient(PublicCustomAdapter adapter, byte b) {
        this(adapter);
    }

    private PublicCustomWebViewClient(PublicCustomAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onPageFinished(WebView webView, String url) {
        // publicCustom must be set before any page finishes, or this line throws.
        if (this.adapter.publicCustom.type == 6) {
            this.adapter.sendResult(true, this.adapter.adView);
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (this.adapter.configCenter.getAdType() == 16 && this.adapter.publicCustom != null && this.adapter.publicCustom.type != 6) {
            this.adapter.handleClick();
        }
        // Returning true keeps the WebView from loading any link itself.
        return true;
    }
}
