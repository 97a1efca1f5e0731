/*
 * Loads a MobiSage banner into a RelativeLayout wrapper and reports the outcome to the core
 * listener. handle resolves the config interface, the activity and the config center through weak
 * references, initialises the SDK with the ration key, starts the request timer and attaches the
 * banner. The SDK's show and error callbacks and the timeout then funnel into sendResult.
 * sendResult clears the listener after reporting, so only the first outcome reaches the core.
 * Clicks go to MongoCore through a separate weak reference.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.L;
import com.mobisage.android.MobiSageAdBanner;
import com.mobisage.android.MobiSageAdBannerListener;
import com.mobisage.android.MobiSageManager;

import java.lang.ref.WeakReference;

public class MobiSageAdapter extends MongoAdapter implements
        MobiSageAdBannerListener {

    private Activity activity;
    private RelativeLayout adView;
    private MobiSageAdBanner adMobiSageView;
    private MongoConfigCenter configCenter;
    private MongoConfigInterface adsMogoConfigInterface;

    public MobiSageAdapter(MongoConfigInterface mongoConfigInterface,
            Ration ration) {
        super(mongoConfigInterface, ration);
    }

    /**
     * shoutdownTimer runs on every call, even when nothing is reported because the activity is
     * gone or finishing or the listener is already null.
     */
    private void sendResult(boolean isSuccess, ViewGroup viewGroup) {
        shoutdownTimer();
        if (activity == null || activity.isFinishing()
                || adsMogoCoreListener == null) {
            return;
        } else {
            if (!isSuccess) {
                adsMogoCoreListener.requestAdFail(viewGroup);
            } else {
                adsMogoCoreListener.requestAdSuccess(viewGroup, 31);
            }
            // Clearing the listener makes later calls no-ops. For example, onMobiSageBannerShow
            // followed by a timeout reports success only, because the timeout's sendResult finds a
            // null listener.
            adsMogoCoreListener = null;
        }
    }

    @Override
    public void clearCache() {
        // Drops the listener so no pending result is reported, then destroys and forgets the
        // banner.
        super.clearCache();
        L.d("AdsMOGO SDK", "mobisage clearCache");
        adsMogoCoreListener = null;
        if (adMobiSageView != null) {
            adMobiSageView.destroyAdView();
            adMobiSageView = null;
        }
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
        // A missing config interface, activity or config center returns silently, with no result
        // reported and no timer started.
        adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
        if (adsMogoConfigInterface == null)
            return;
        WeakReference<Activity> atyWeakRefer = adsMogoConfigInterface
                .getActivityReference();
        if (atyWeakRefer == null)
            return;
        activity = atyWeakRefer.get();
        if (activity == null)
            return;
        configCenter = adsMogoConfigInterface.getMongoConfigCenter();
        if (configCenter == null) {
            return;
        }

        // The SDK is initialised before the type check, so this runs even when the type is then
        // rejected.
        MobiSageManager.getInstance().initMobiSageManager(activity,
                getRation().key);
        try {
            // Only ad type 2 is served; any other type reports failure at once, before the timer
            // is started.
            if (configCenter.getAdType() != 2) {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendResult(false, null);
                return;
            }
            // The timer starts before the banner is built, so a banner that never calls back ends
            // in requestTimeOut.
            startTimer();
            // When getIsOtherSizes is false, no banner is built and failure is reported
            // immediately.
            if (!adsMogoConfigInterface.getIsOtherSizes()) {
                sendResult(false, adView);
            } else {
                adMobiSageView = new MobiSageAdBanner(activity);
                adMobiSageView.setAdRefreshInterval(0);
                // This adapter receives the banner's show, error and click callbacks.
                adMobiSageView.setMobiSageAdBannerListener(this);
                adView = new RelativeLayout(activity);
                // The banner's view is centred horizontally inside the wrapper, and the wrapper
                // itself is centred in its parent through addMogoView.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adView.addView(adMobiSageView.getAdView(),lp);
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                adsMogoConfigInterface.addMogoView(adView, lp);

            }

        } catch (Exception e) {
            // Any exception while building or attaching the banner reports failure with the
            // wrapper, which may still be null if the exception came before it was created.
            L.e("AdsMOGO SDK", "mobisage failure at new adView()："
                    + e);
            e.printStackTrace();
            sendResult(false, adView);
        }
    }

    @Override
    public void requestTimeOut() {
        // The superclass handles the timeout first. Failure then reaches the core only if no
        // result was sent yet, since sendResult ignores calls once the listener is null.
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "MobiSage time out");
        sendResult(false, adView);
    }

    @Override
    public void onMobiSageBannerClick(MobiSageAdBanner banner) {
        // Clicks are counted whether or not a result has already been reported.
        if (adsMogoCoreReference != null) {
            MongoCore adsCore = (MongoCore) adsMogoCoreReference.get();
            if (adsCore != null) {
                adsCore.countClick(getRation());
            }
        }
    }

    @Override
    public void onMobiSageBannerClose(MobiSageAdBanner banner) {
    }

    @Override
    public void onMobiSageBannerError(MobiSageAdBanner banner) {
        sendResult(false, adView);
        L.e("AdsMOGO SDK", "onMobiSageBannerError");
    }

    @Override
    public void onMobiSageBannerHide(MobiSageAdBanner banner) {
    }

    @Override
    public void onMobiSageBannerHideWindow(MobiSageAdBanner banner) {
    }

    @Override
    public void onMobiSageBannerPopupWindow(MobiSageAdBanner banner) {
    }

    @Override
    public void onMobiSageBannerShow(MobiSageAdBanner banner) {
        // Showing the banner is the success signal, and the wrapper view is passed along with it.
        sendResult(true, adView);
        L.d_developer("AdsMOGO SDK", "onMobiSageBannerShow");
    }
}
