/*
 * Relays the three MobiSage splash callbacks to the adapter. Close ends playback through
 * sendPlayEnd. Error and show each report a request result, and the adapter forwards only the
 * first one.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

import com.rendafen.lfchildread.mongo.util.L;
import com.mobisage.android.MobiSageAdSplashListener;

class MobiSageSplashEventListener implements MobiSageAdSplashListener {

    final MobiSageSplashAdapter adapter;

    MobiSageSplashEventListener(MobiSageSplashAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMobiSageSplashClose() {
        L.d("AdsMOGO SDK", "mobisage splash onMobiSageSplashClose");
        adapter.sendPlayEnd();
    }

    @Override
    public void onMobiSageSplashError() {
        L.e("AdsMOGO SDK", "mobisage splash onMobiSageSplashError");
        adapter.sendResult(false);
    }

    @Override
    public void onMobiSageSplashShow() {
        L.d_developer("AdsMOGO SDK", "mobisage splash onMobiSageSplashShow");
        // Showing the splash counts as a successful request.
        adapter.sendResult(true);
    }

}
