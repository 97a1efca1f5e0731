/*
 * Runs Adwo splash ads for the Mongo core. handle() resolves the activity and config center from
 * weak references, starts the splash timer and configures a displayer with fixed byte options.
 * resultSent is reset on each handle() and keeps the load and failure callbacks from reporting a
 * result twice. A successful load hands the config center's view to the displayer. Dismissal
 * reports playEnd, a timeout releases the displayer and reports ErrorPlayEnd, and a failure with
 * error code 35 can start an AdwoSplashCleanTask thread when MongoUtil.isAdwoSplashSD is set.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

import android.app.Activity;

import com.adwo.adsdk.i;
import com.adwo.adsdk.l;
import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class AdwoSplashAdapter extends MongoAdapter implements l {

    private MongoConfigInterface adsMogoConfigInterface;
    private MongoConfigCenter configCenter;
    private Activity activity;
    private com.adwo.adsdk.b displayer;

    /**
     * Guards against a second success or failure report within one handle() cycle.
     */
    boolean resultSent = false;

    public AdwoSplashAdapter(MongoConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {

        // The displayer is released and dropped so that no later callback or timeout call reuses
        // it.
        if (displayer != null) {
            displayer.c();
            displayer = null;
        }

        if (adsMogoCoreListener != null) {
            adsMogoCoreListener = null;
        }

    }

    @Override
    public void handle() {

        L.d("AdsMOGO SDK", "adwo splash handle");

        try {

            // The reset lets a reused adapter report again on a new request.
            resultSent = false;

            adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();

            if (adsMogoConfigInterface == null) {
                return;
            }

            WeakReference<Activity> reference = adsMogoConfigInterface.getActivityReference();
            if (reference == null) {

                return;
            }
            activity = reference.get();

            if (activity == null) {

                return;
            }
            configCenter = adsMogoConfigInterface.getMongoConfigCenter();
            if (configCenter == null) {

                return;
            }

            // The timer starts before the SDK is set up; if setup throws, the catch stops it
            // again.
            startSplashTimer();
            displayer = com.adwo.adsdk.b.a(activity);
            displayer.a(getRation().key, getRation().testmodel, this);
            displayer.b((byte) 1);
            displayer.a((byte) 2);
            displayer.a();

        } catch (Exception e) {
            // A setup failure is reported with no view, and the listener is cleared so that no
            // later callback reaches it.
            L.e("AdsMOGO SDK", "adwo splash err" + e);
            shoutdownTimer();
            if (adsMogoCoreListener != null) {
                adsMogoCoreListener.requestAdFail(null);
            }
            adsMogoCoreListener = null;
        }

    }

    @Override
    public void onAdDismiss() {

        L.d("AdsMOGO SDK", "adwo splash onSplashDismiss");

        if (adsMogoCoreListener != null) {
            adsMogoCoreListener.playEnd();
            adsMogoCoreListener = null;
        }
    }

    @Override
    public void onFailedToReceiveAd(i error) {

        L.e("AdsMOGO SDK", "adwo splash onFailedToReceiveAd: " + error);
        if (!resultSent) {
            sendResult(false);
            resultSent = true;

        }
        // This check runs even when a result was already sent. Each matching failure starts a new
        // thread, and nothing here waits for it.
        if (error.a() == 35) {

            if (MongoUtil.isAdwoSplashSD) {  // 仅在开启 isAdwoSplashSD 时执行清理
                new Thread(new AdwoSplashCleanTask(this)).start();
            }

        }

    }

    @Override
    public void onLoadAdComplete() {

        L.d("AdsMOGO SDK", "adwo splash onLoadAdComplete");

        shoutdownTimer();
        // With no target view from the config center, the load is reported as a failure instead.
        if (configCenter.getView() != null) {
            displayer.a(configCenter.getView());
            if (!resultSent) {
                sendResult(true);
                resultSent = true;
            }
        } else { // 没有设置广告位
            if (!resultSent) {
                sendResult(false);
            }
        }

    }

    /**
     * 递归删除指定文件或目录
     */
    public void deleteFile(File file) {
        // Recursion deletes children before their directory: for a/b/c.txt it removes c.txt, then
        // b, then a. A null listFiles result is treated like an empty directory, and delete return
        // values are ignored.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                file.delete();
            }
        }

    }

    /**
     * On failure the listener is cleared; on success it is kept, so onAdDismiss or requestTimeOut
     * can still reach it afterwards.
     */
    public void sendResult(boolean isDisplay) {
        shoutdownTimer();
        if (adsMogoCoreListener != null) {
            if (!isDisplay) {
                adsMogoCoreListener.requestAdFail(null);
                adsMogoCoreListener = null;
            } else {

                adsMogoCoreListener.requestAdSuccess(null, 33);

            }

        }

    }

    @Override
    public void onReceiveAd() {
        L.i("AdsMOGO SDK", "adwo splash onReceiveAd");
        displayer.b();
    }

    @Override
    public void requestTimeOut() {

        // An exception from ErrorPlayEnd is caught, so the listener below is cleared in every
        // case.
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "AdWo splash Time out");

        if (displayer != null) {
            displayer.c();
            displayer = null;
        }
        try {
            if (adsMogoCoreListener != null) {
                adsMogoCoreListener.ErrorPlayEnd();
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "AdWo splash " + e.getMessage());
        }

        adsMogoCoreListener = null;
    }

}
