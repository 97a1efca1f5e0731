/*
 * Receives Baidu interstitial callbacks and passes them to the owning adapter. Ready and click are
 * posted as tasks to the adapter's handler, while failure and dismissal call the adapter directly
 * on the callback's own thread.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

import com.rendafen.lfchildread.mongo.util.L;

class BaiduInterstitialListener implements com.baidu.mobads.InterstitialAdListener {
    final BaiduJsonAdapter adapter;

    BaiduInterstitialListener(BaiduJsonAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onAdReady() {
        L.i("AdsMOGO SDK", "baidu InterstitialAd onAdReady");
        // Without a handler the ready notice is lost rather than delivered on the SDK thread.
        if (adapter.handler != null) {
            adapter.handler.post(new BaiduReadyTask(this));
        }
    }

    @Override
    public void onAdClick(com.baidu.mobads.InterstitialAd ad) {
        L.i("AdsMOGO SDK", "baidu InterstitialAd onAdClick");
        if (adapter.handler != null) {
            adapter.handler.post(new BaiduClickTask(this));
        }
    }

    @Override
    public void onAdFailed(String reason) {
        L.e("AdsMOGO SDK", "baidu InterstitialAd onAdFailed :" + reason);
        // Failure is reported with no view; the reason string is only logged.
        adapter.sendResult(false, null);

    }

    @Override
    public void onAdPresent() {
        L.i("AdsMOGO SDK", "baidu InterstitialAd onAdPresent");

    }

    @Override
    public void onAdDismissed() {
        L.i("AdsMOGO SDK", "baidu InterstitialAd onAdDismissed");
        adapter.sendCloseed();
    }

}
