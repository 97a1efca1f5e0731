/*
 * Drives a MobiSage poster interstitial through the base adapter's interstitial reporting methods.
 * handle resolves the activity and config through weak references, initialises the SDK with the
 * ration key, starts a timer and creates the poster with this object as its listener. The poster's
 * pre-show callback reports ready, its error and the timeout report failure, and its click and
 * close are forwarded as counts and close reports. showInterstitialAd displays the poster and
 * reports the show; it reads adsMogoConfigInterface and adPoster, which handle sets.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

import android.app.Activity;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.L;
import com.mobisage.android.MobiSageAdPoster;
import com.mobisage.android.MobiSageAdPosterListener;
import com.mobisage.android.MobiSageManager;

import java.lang.ref.WeakReference;

public class MobiSageInterstitialAdapter extends MongoAdapter implements
        MobiSageAdPosterListener {

    private MobiSageAdPoster adPoster;
    private MongoConfigCenter configCenter;
    private MongoConfigInterface adsMogoConfigInterface;

    public MobiSageInterstitialAdapter(
            MongoConfigInterface mongoConfigInterface, Ration ration) {
        super(mongoConfigInterface, ration);
    }

    private void sendReadyed() {
        // Readiness is reported as a successful request result.
        sendInterstitialRequestResult(true);
    }

    @Override
    public void clearCache() {
        super.clearCache();
        L.d("AdsMOGO SDK", "mobisage clearCache");
        // Only the listener is dropped here; the poster object is kept.
        adsMogoCoreListener = null;
    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {
        L.d("AdsMOGO SDK", "mobisage finish");
    }

    @Override
    public void handle() {
        // A missing config interface, activity or config center returns without any report or
        // timer.
        adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
        if (adsMogoConfigInterface == null)
            return;
        WeakReference<Activity> atyWeakRefer = adsMogoConfigInterface
                .getActivityReference();
        if (atyWeakRefer == null)
            return;
        Activity activity = atyWeakRefer.get();
        if (activity == null)
            return;
        configCenter = adsMogoConfigInterface.getMongoConfigCenter();
        if (configCenter == null) {
            return;
        }

        MobiSageManager.getInstance().initMobiSageManager(activity,
                getRation().key);
        try {
            // Only ad type 128 is accepted; other types fail immediately without a timer.
            if (configCenter.getAdType() != 128) {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendInterstitialRequestResult(false);
                return;
            }
            // startFullTimer is tried first, with startTimer as the fallback if it throws. If
            // startTimer throws too, the outer catch reports failure.
            try {
                startFullTimer();
            } catch (Exception e) {
                startTimer();
            }
            adPoster = new MobiSageAdPoster(activity);
            // Results arrive through this adapter's onMobiSagePoster callbacks.
            adPoster.setMobiSageAdPosterListener(this);

        } catch (Exception e) {
            L.e("AdsMOGO SDK", "mobisage failure at new adView()："
                    + e);
            e.printStackTrace();
            sendInterstitialRequestResult(false);
        }
    }

    @Override
    public void requestTimeOut() {
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "MobiSage time out");
        sendInterstitialRequestResult(false);
    }

    @Override
    public void onMobiSagePosterClick() {
        L.d("AdsMOGO SDK", "MobiSage onInterstitialAdClicked");
        sendInterstitialClickCount();
    }

    @Override
    public void onMobiSagePosterClose() {
        L.e("AdsMOGO SDK", "onMobiSagePosterClose");
        sendInterstitialCloseed(false);
    }

    @Override
    public void onMobiSagePosterError() {
        L.e("AdsMOGO SDK", "onMobiSagePosterError");
        sendInterstitialRequestResult(false);
    }

    @Override
    public void onMobiSagePosterPreShow() {
        L.d("AdsMOGO SDK", "onMobiSagePosterPreShow sendReadyed");
        // The pre-show callback is what marks the interstitial as ready to show.
        sendReadyed();
    }

    @Override
    public void showInterstitialAd() {
        // A missing or finishing activity skips the whole show, including the superclass step and
        // the success report.
        WeakReference<Activity> atyWeakRefer = adsMogoConfigInterface
                .getActivityReference();
        if (atyWeakRefer == null)
            return;
        Activity activity = atyWeakRefer.get();
        if (activity == null || activity.isFinishing())
            return;
        // The order is superclass bookkeeping, then poster.show, then the success report. The
        // report is sent as soon as show returns, not from an SDK callback.
        super.showInterstitialAd();
        L.d_developer("AdsMOGO SDK", "Mobisage FullScreenAd success");
        adPoster.show();
        sendInterstitialShowSucceed();
    }
}
