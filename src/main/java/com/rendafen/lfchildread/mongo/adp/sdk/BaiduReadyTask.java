/*
 * Runnable posted to the adapter's handler when the ad is ready; running it calls the adapter's
 * sendReadyed.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

class BaiduReadyTask implements Runnable {

    final BaiduInterstitialListener listener;

    BaiduReadyTask(BaiduInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.sendReadyed();
    }

}
