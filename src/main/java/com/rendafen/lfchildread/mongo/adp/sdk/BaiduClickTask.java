/*
 * Runnable that the Baidu interstitial listener posts on a click. It counts one click for the
 * adapter's ration on the interstitial core, which it reaches through a weak reference.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitialCore;

class BaiduClickTask implements Runnable {

    final BaiduInterstitialListener listener;

    BaiduClickTask(BaiduInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // If either the reference or its referent is missing, the click is dropped without any
        // report.
        if (listener.adapter.adsMogoInterstitialCoreReference != null) {
            MongoInterstitialCore adsCore = listener.adapter.adsMogoInterstitialCoreReference
                    .get();
            if (adsCore != null) {
                adsCore.countClick(listener.adapter.getRation());
            }
        }

    }

}
