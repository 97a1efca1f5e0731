/*
 * Connects rich-media web view callbacks for an S2s ad to the adapter and the core. Success and
 * failure go to notifyResult along with the ad container, while ad start resumes rotation and ad
 * stop pauses it through the core. All boolean callbacks return false.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.mriad.view.MongoRMWebView;
import com.rendafen.lfchildread.mongo.util.L;

final class MongoS2sRmListener implements MongoRMWebView.MongoRmViewListener {
    private MongoS2sAdapter adapter;

    MongoS2sRmListener(MongoS2sAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onExpand() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onExpand");
        return false;
    }

    /**
     * A default close does nothing here and writes no log.
     */
    public final boolean onDefaultClose() {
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

    public final void handleRequest(String URL) {
        L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
    }

    public final void onAdSucceed() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
        this.adapter.notifyResult(true, this.adapter.adContainer);
    }

    public final void onAdFailure() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
        this.adapter.notifyResult(false, this.adapter.adContainer);
    }

    public final void onAdStart() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
        // The core is read from its reference on each call and checked for null, because the
        // reference can be cleared; if it is, start and stop only log.
        MongoCore core = (MongoCore) this.adapter.adsMogoCoreReference.get();
        if (core != null) {
            core.startRotate(false);
        }
    }

    public final void onAdStop() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
        MongoCore core = (MongoCore) this.adapter.adsMogoCoreReference.get();
        if (core != null) {
            core.adwoPuseRotate();
        }
    }
}
