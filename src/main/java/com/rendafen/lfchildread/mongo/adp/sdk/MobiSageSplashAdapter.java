/*
 * Shows a MobiSage splash ad inside the config center's view and reports its lifecycle to the core
 * listener. handle resolves the config, activity, config center and splash core, initialises the
 * SDK with the ration key, starts the splash timer and creates the splash with a
 * MobiSageSplashEventListener. That listener calls back into sendResult and sendPlayEnd. The
 * timeout path detaches the listener and reports an error end. The isSend flag and the nulling of
 * adsMogoCoreListener decide which reports can still reach the core.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

import android.app.Activity;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.splash.MongoSplashCore;
import com.rendafen.lfchildread.mongo.util.L;
import com.mobisage.android.MobiSageAdSplash;
import com.mobisage.android.MobiSageManager;

import java.lang.ref.WeakReference;

public class MobiSageSplashAdapter extends MongoAdapter {

    private MobiSageAdSplash splashAd;
    private Activity activity;
    private MongoConfigInterface adsMogoConfigInterface;
    private MongoConfigCenter configCenter;
    private MongoSplashCore core;

    public MobiSageSplashAdapter(MongoConfigInterface mongoConfigInterface,
            Ration ration) {
        super(mongoConfigInterface, ration);
    }

    /**
     * Set after the first request result, so any later sendResult calls are ignored.
     */
    private boolean isSend = false;

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {
        L.d("AdsMOGO SDK", "mobisage splash finish");
        if (splashAd != null) {
            splashAd.destroyAdView();
        }
    }

    @Override
    public void handle() {
        L.d("AdsMOGO SDK", "mobisage splash handle");
        try {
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

            core = adsmogosplashCoreReference.get();
            // The splash core is only checked for presence; if it is missing, the request ends
            // without any report.
            if (core == null) {
                return;
            }

            MobiSageManager.getInstance().initMobiSageManager(activity,
                    getRation().key);
            // The timer starts before the splash is created, so a splash that never calls back
            // falls to requestTimeOut.
            startSplashTimer();
            splashAd = new MobiSageAdSplash(activity, configCenter.getView(),
                    (byte) 1);
            splashAd.setMobiSageAdSplashListener(new MobiSageSplashEventListener(this));

        } catch (Exception e) {
            // Any exception reports failure; sendResult also calls shoutdownTimer.
            L.e("AdsMOGO SDK", "mobisage splash err" + e);
            sendResult(false);
            return;
        }
    }

    @Override
    public void requestTimeOut() {
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "mobisage splash Time out");
        sendErrorPlayEnd();
    }
    
    public void sendErrorPlayEnd() {
    	// Detaches this adapter's event listener from the splash before reporting. Exceptions
    	// thrown by the core listener are logged, and the listener is cleared either way.
    	splashAd.setMobiSageAdSplashListener(null);
    	try {
			if(null != adsMogoCoreListener){
				adsMogoCoreListener.ErrorPlayEnd();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "mobisage splash "+e.getMessage());
		}
    	adsMogoCoreListener = null;
	}

    public void sendPlayEnd() {
        // Play end is reported once; clearing the listener makes a second close do nothing.
        shoutdownTimer();
        if (adsMogoCoreListener != null) {
            adsMogoCoreListener.playEnd();
            adsMogoCoreListener = null;
        }
    }

    /**
     * Example: show then error. The first call sends requestAdSuccess and sets isSend, and the
     * second is ignored. The listener is kept, so sendPlayEnd can still report. A failure clears
     * the listener, so no play end follows.
     */
    public void sendResult(boolean show) {
        shoutdownTimer();
        if (adsMogoCoreListener != null && !isSend) {
            if (show) {
                adsMogoCoreListener.requestAdSuccess(null,
                        31);
            } else {
                adsMogoCoreListener.requestAdFail(null);
                adsMogoCoreListener = null;
            }
            isSend = true;
        }
    }
}
