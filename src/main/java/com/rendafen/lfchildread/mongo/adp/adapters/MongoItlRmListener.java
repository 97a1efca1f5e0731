/*
 * Maps rich-media web view callbacks for an Itl ad onto the adapter. onAdSucceed reports success,
 * onAdFailure reports failure, and a default close closes the adapter's full-screen ad dialog when
 * there is one. The other callbacks only log, and every boolean callback returns false.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.mriad.view.MongoRMWebView;
import com.rendafen.lfchildread.mongo.util.L;

final class MongoItlRmListener implements MongoRMWebView.MongoRmViewListener {
    private MongoItlAdapter adapter;

    MongoItlRmListener(MongoItlAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onExpand() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onExpand");
        return false;
    }

    public final boolean onDefaultClose() {
        // With no full-screen ad there is nothing to close; the result is false either way.
        if (this.adapter.fullScreenAd == null) {
            return false;
        }
        this.adapter.fullScreenAd.closeDialog();
        return false;
    }

    public final boolean onExpandClose() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onExpandClose");
        return false;
    }

    public final boolean onResize() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onResize");
        return false;
    }

    public final boolean onResizeClose() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onResizeClose");
        return false;
    }

    /**
     * The requested URL is not acted on; only a log line is written.
     */
    public final void handleRequest(String URL) {
        L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
    }

    public final void onAdSucceed() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
        this.adapter.sendSucceed();
    }

    public final void onAdFailure() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
        this.adapter.sendResult(false);
    }

    public final void onAdStart() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
    }

    public final void onAdStop() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
    }
}
