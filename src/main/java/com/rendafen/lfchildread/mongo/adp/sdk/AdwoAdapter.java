/*
 * Connects the Adwo SDK to the Mongo core for two ad types read from the config center. Type 128
 * drives a com.adwo.adsdk.b displayer, and type 2 creates an AdwoAdView added to the host layout.
 * handle() resolves the config interface, activity and config center from weak references and
 * stops silently if any is gone; otherwise it starts a timer and issues the request. SDK callbacks
 * and the timer end in sendResult, sendCloseed or sendReadyed, each of which stops the timer first
 * and clears its listener after notifying it. The static form and type settings are shared by
 * every instance and read on each type-128 request.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adwo.adsdk.AdwoAdView;
import com.adwo.adsdk.i;
import com.adwo.adsdk.l;
import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitialCore;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.L;

import java.lang.ref.WeakReference;

public class AdwoAdapter extends MongoAdapter implements com.adwo.adsdk.c, com.adwo.adsdk.d, l {
    private MongoConfigCenter configCenter;
    private AdwoAdView adView;
    private MongoConfigInterface adsMogoConfigInterface;
    private Activity activity;
    /**
     * Set only by finish(); once true, onAdStopRequesting no longer pauses the core's rotation.
     */
    private boolean isClear = false;
    private com.adwo.adsdk.b displayer;

    /**
     * These are static, so a value set once applies to every later request by any instance; null
     * means the matching displayer call is skipped.
     */
    private static ADWODesireAdForm adwoDisplayerForm;
    private static ADWODesireAdTYPE adwoDisplayerType;

    final int SPLASH_AD_REQUEST = 10;

    public AdwoAdapter(MongoConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
    }

    @Override
    public Ration click() {
        return getRation();
    }

    @Override
    public void finish() {
        adsMogoCoreListener = null;
        adView = null;
        isClear = true;
        L.d("AdsMOGO SDK", "AdWo finish");
    }

    @Override
    public void handle() {

        // Each early return here sends no result and starts no timer, so the listener is never
        // told about the request.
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

        try {

            AdwoAdView.a((byte) 3);

            if (configCenter.getAdType() == 128) {
                // If startFullTimer throws, the plain timer is used instead, so a timer runs
                // either way.
                try {
                    startFullTimer();
                } catch (Exception e) {
                    startTimer();
                }

                displayer = com.adwo.adsdk.b.a(activity);
                displayer.a(getRation().key, getRation().testmodel, this);

                // The enum maps to a byte by position: INTERCEPT gives 0, ENTRY gives 1 and
                // TRANSPOSITION gives 2.
                if (adwoDisplayerForm != null) {
                    byte type = 0;
                    if (adwoDisplayerForm == ADWODesireAdForm.ADWO_FS_INTERCEPT) {
                        type = 0;
                    } else if (adwoDisplayerForm == ADWODesireAdForm.ADWO_FS_ENTRY) {
                        type = 1;
                    } else if (adwoDisplayerForm == ADWODesireAdForm.ADWO_FS_TRANSPOSITION) {
                        type = 2;
                    }
                    displayer.b(type);
                }
                if (adwoDisplayerType != null) {
                    byte type = 0;
                    if (adwoDisplayerType == ADWODesireAdTYPE.ADWO_FS_TYPE_ALL) {
                        type = 0;
                    } else if (adwoDisplayerType == ADWODesireAdTYPE.ADWO_FS_TYPE_APP_FUN) {
                        type = 1;
                    } else if (adwoDisplayerType == ADWODesireAdTYPE.ADWO_FS_TYPE_NO_APP_FUN) {
                        type = 2;
                    }
                    displayer.a(type);
                }

                // This call comes last, after the key, test flag, listener and optional form and
                // type have all been applied to the displayer.
                displayer.a();
                L.d("FullScreenActivity", "onCreate");
            } else if (configCenter.getAdType() == 2) {
                startTimer();
                adView = new AdwoAdView(activity, getRation().key, getRation().testmodel, 0);
                // The casts choose which listener overload receives this, since the class
                // implements both interfaces.
                adView.a((com.adwo.adsdk.c) this);
                adView.a((com.adwo.adsdk.d) this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                adsMogoConfigInterface.addMogoView(adView, params);
            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendResult(false, null);
            }
        } catch (Exception e) {
            // Any setup exception reports failure with adView, which is still null on the type-128
            // path.
            sendResult(false, adView);
        }
    }

    @Override
    public void onAdDismiss() {
        L.i("AdsMOGO SDK", "adwo onAdDismiss");
        sendCloseed();
    }

    @Override
    public void onAdResumeRequesting() {
        L.d("AdsMOGO SDK", "adwo onAdResumeRequesting");

        // When the SDK resumes or stops requesting, the core's rotation is restarted or paused to
        // match.
        MongoCore core = (MongoCore) adsMogoCoreReference.get();

        if (core != null) {
            core.startRotate(false);
        }
    }

    @Override
    public void onAdStopRequesting() {
        if (!isClear) {
            L.d("AdsMOGO SDK", "adwo onAdStopRequesting");
            MongoCore core = (MongoCore) adsMogoCoreReference.get();

            if (core != null) {
                core.adwoPuseRotate();
            }
        }
    }

    @Override
    public void onFailedToReceiveAd(AdwoAdView view, i error) {
        L.d("AdsMOGO SDK", "AdWo failure, code is " + error.b());
        shoutdownTimer();
        if (!activity.isFinishing()) {
            sendResult(false, adView);
        }
    }

    @Override
    public void onFailedToReceiveAd(i error) {
        L.d("AdsMOGO SDK", "AdWo failure, code is " + error.b());
        shoutdownTimer();
        if (!activity.isFinishing()) {
            sendResult(false, adView);
        }
    }

    @Override
    public void onLoadAdComplete() {
        L.i("AdsMOGO SDK", "adwo onLoadAdComplete");
        sendReadyed();
    }

    @Override
    public void onReceiveAd() {
        L.d("AdsMOGO SDK", "AdWo onReceiveAd");
        displayer.b();
    }

    /**
     * Banner success reports the view passed in by the SDK rather than the adView field.
     */
    @Override
    public void onReceiveAd(AdwoAdView view) {
        L.d("AdsMOGO SDK", "AdWo onReceiveAd Success");
        shoutdownTimer();
        if (!activity.isFinishing()) {
            sendResult(true, view);
        }
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "AdWo Time out");
        sendResult(false, adView);
    }

    /**
     * Showing needs a live activity, a live interstitial core and a non-null view from it. Any of
     * these missing reports failure; otherwise the view goes to the displayer and success is
     * reported with no view.
     */
    @Override
    public void showInterstitialAd() {
        super.showInterstitialAd();
        L.d("AdsMOGO SDK", "adwo FullScreenAd success");
        if (activity == null || activity.isFinishing()) {
            sendResult(false, null);
            return;
        }
        MongoInterstitialCore core = adsMogoInterstitialCoreReference.get();
        if (core == null) {
            sendResult(false, null);
            return;
        }

        View view = core.onInterstitialGetView();
        if (view != null) {
            displayer.a(view);
            sendResult(true, null);
        } else {
            sendResult(false, null);
        }
    }

    /**
     * Success carries the code 33. The listener is cleared after either call, but only while the
     * activity is alive; if the activity is finishing, nothing is sent and the listener is kept.
     */
    private void sendResult(boolean isDisplay, ViewGroup view) {
        shoutdownTimer();
        if (activity != null && !activity.isFinishing()) {
            if (adsMogoCoreListener != null) {
                if (!isDisplay) {
                    adsMogoCoreListener.requestAdFail(view);

                } else {
                    adsMogoCoreListener.requestAdSuccess(view, 33);

                }
                adsMogoCoreListener = null;
            }
        }
    }

    /**
     * The closed listener is cleared only when the activity is alive, even if it was already null.
     */
    private void sendCloseed() {
        shoutdownTimer();
        if (activity != null && !activity.isFinishing()) {
            if (adsMogoInterstitialCloseedListener != null) {
                adsMogoInterstitialCloseedListener.onInterstitialCloseed();
            }
            adsMogoInterstitialCloseedListener = null;
        }
    }

    /**
     * The adapter is marked ready before the listener is notified. An empty ration name is
     * replaced by a fixed default label.
     */
    private void sendReadyed() {
        shoutdownTimer();
        if (activity != null && !activity.isFinishing()) {
            setReadyed(true);
            if (adsMogoReadyCoreListener != null) {
                String rationName = getRation().name;
                adsMogoReadyCoreListener
                        .onReadyed(TextUtils.isEmpty(rationName) ? "\u8865\u4f59"
                                : rationName);
            }
            adsMogoReadyCoreListener = null;
        }
    }

    /**
     * This is static, so it affects the next type-128 handle() on any instance.
     */
    public static void setAdwoDisplayerForm(ADWODesireAdForm form) {
        adwoDisplayerForm = form;
    }

    public static void setAdwoDisplayerType(ADWODesireAdTYPE type) {
        adwoDisplayerType = type;
    }

    /**
     * @description 全屏广告弹出广告样式
     */
    public enum ADWODesireAdForm {

        /**
         * 默认样式
         */
        ADWO_FS_INTERCEPT,

        /**
         * 点入广告样式
         */
        ADWO_FS_ENTRY,

        /**
         * 原生内嵌样式
         */
        ADWO_FS_TRANSPOSITION
    }

    /**
     * @description 全屏广告类型
     */
    public enum ADWODesireAdTYPE {

        /**
         * 无差别类型的全屏广告
         */
        ADWO_FS_TYPE_ALL,

        /**
         * 应用推荐类型的全屏广告
         */
        ADWO_FS_TYPE_APP_FUN,

        /**
         * 非应用推荐类型的全屏广告
         */
        ADWO_FS_TYPE_NO_APP_FUN
    }
}
