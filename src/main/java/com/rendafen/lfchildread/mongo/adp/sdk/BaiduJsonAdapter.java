/*
 * Runs Baidu ads through the Mongo core. handle() reads AppID and AppSEC from the ration key and
 * registers them for the configured ad type. For type 2 it builds a centred RelativeLayout, passes
 * it to an a_2 object with this as listener, and adds it to the host. For type 128 it creates a
 * com.baidu.mobads.d with a BaiduInterstitialListener. Callbacks and the timer end in sendResult,
 * which reports code 44 and clears the core listener. sendReadyed and sendCloseed are
 * package-private final methods, so other classes in this package can call them.
 */
package com.rendafen.lfchildread.mongo.adp.sdk;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.a_2;
import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Extra;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 百度適配器
 */
public class BaiduJsonAdapter extends MongoAdapter implements com.baidu.mobads.c {

    /**
     * Stays null until type-2 setup creates it, so failures reported before then carry a null
     * view.
     */
    private RelativeLayout adViewrelativeLayout;
    private Activity activity;
    private MongoConfigCenter configCenter;
    AdView adView;
    private MongoConfigInterface adsMogoConfigInterface;
    Handler handler;
    Extra extra;
    private com.baidu.mobads.d interAd;

    public BaiduJsonAdapter(MongoConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);

    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {
        adView = null;
        L.d("AdsMOGO SDK", "BaiDu Finished");
    }

    @Override
    public void handle() {

        // Each early return sends no result and starts no timer.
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

            // The handler is stored before the key is parsed, so it is set even when parsing
            // fails.
            handler = adsMogoConfigInterface.getHandler();
            // The ration key must be a JSON object such as {"AppID":"x","AppSEC":"y"}. A missing
            // field throws and is reported as a failure, and so is an empty value.
            JSONObject object = new JSONObject(getRation().key);
            String appId = object.getString("AppID");
            String appSec = object.getString("AppSEC");

            if (TextUtils.isEmpty(appSec) || TextUtils.isEmpty(appId)) {
                sendResult(false, adViewrelativeLayout);
                return;
            }

            // Credentials are registered on the class matching the ad type; any other type fails
            // before a_2.a is reached.
            if (configCenter.getAdType() == 2) {
                AdView.b(activity, appSec);
                AdView.a(activity, appId);
            } else if (configCenter.getAdType() == 128) {
                com.baidu.mobads.d.b(activity, appSec);
                com.baidu.mobads.d.a(activity, appId);
            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendResult(false, null);
                return;
            }
            a_2.a("BAIDU_APP_SID");
        } catch (JSONException e) {
            L.e("AdsMOGO SDK", "get Bidu key fail", e);
            sendResult(false, adViewrelativeLayout);
            return;
        }

        try {
            // The type check is repeated because this second try block catches every exception
            // from view or interstitial setup.
            if (configCenter.getAdType() == 2) {
                startTimer();
                // The container exists before a_2 receives it, and the same container is then
                // added to the host with its own layout params.
                adViewrelativeLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Both containers are centred in their parent.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                new a_2(activity, adViewrelativeLayout, layoutParams, this);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                adsMogoConfigInterface.addMogoView(adViewrelativeLayout, layoutParams2);

                extra = configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
            } else if (configCenter.getAdType() == 128) {
                // If startFullTimer throws, the plain timer is used instead.
                try {
                    startFullTimer();
                } catch (Exception e) {
                    startTimer();
                }
                interAd = new com.baidu.mobads.d(activity);
                interAd.a(new BaiduInterstitialListener(this));
                interAd.a();
            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendResult(false, null);
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Bidu fail");
            sendResult(false, null);
        }

    }

    @Override
    public void onAdClick(JSONObject object) {

        // Clicks are counted on the core directly, guarded against both a null reference and a
        // collected core.
        if (adsMogoCoreReference != null) {
            MongoCore core = (MongoCore) adsMogoCoreReference.get();
            if (core != null) {
                core.countClick(getRation());
            }
        }
    }

    @Override
    public void onAdFailed(String message) {
        L.e("AdsMOGO SDK", "Baidu Fail msg is " + message);
        // Results are sent only while the activity is alive; otherwise nothing is reported and the
        // listener is kept.
        if (activity != null && !activity.isFinishing()) {
            sendResult(false, adViewrelativeLayout);
        }
    }

    @Override
    public void onAdReady(AdView view) {

        // The SDK's AdView is stored, but success reports the container rather than this view.
        adView = view;
        L.d("AdsMOGO SDK", "Baidu Success");
        if (activity != null && !activity.isFinishing()) {
            sendResult(true, adViewrelativeLayout);
        }

    }

    /**
     * The show and video callbacks are empty; only ready, failed and click callbacks affect state.
     */
    @Override
    public void onAdShow(JSONObject object) {

    }

    @Override
    public void onAdSwitch() {
        // 没有实现的方法
    }

    @Override
    public void onVideoClickAd() {
        // 没有实现的方法
    }

    @Override
    public void onVideoClickClose() {
        // 没有实现的方法
    }

    @Override
    public void onVideoClickReplay() {
        // 没有实现的方法
    }

    @Override
    public void onVideoError() {
        // 没有实现的方法
    }

    @Override
    public void onVideoFinish() {
        // 没有实现的方法
    }

    @Override
    public void onVideoStart() {
        // 没有实现的方法
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "Baidu Time out");
        sendResult(false, adViewrelativeLayout);
    }

    /**
     * Success is reported as soon as the show call returns. The timer started just above is
     * stopped again at once by sendResult.
     */
    @Override
    public void showInterstitialAd() {
        super.showInterstitialAd();
        try {
            startFullTimer();
        } catch (Exception e) {
            startTimer();
        }
        if (activity.isFinishing() || interAd == null) {
            sendResult(false, null);
        } else {
            interAd.a(activity);
            sendResult(true, null);
        }
    }

    /**
     * The closed listener is cleared only when the activity is alive.
     */
    final void sendCloseed() {
        shoutdownTimer();
        if (activity != null && !activity.isFinishing()) {
            if (adsMogoInterstitialCloseedListener != null) {
                adsMogoInterstitialCloseedListener.onInterstitialCloseed();
            }
            adsMogoInterstitialCloseedListener = null;
        }
    }

    /**
     * The adapter is marked ready before the listener is notified, and an empty ration name is
     * replaced by a fixed default label.
     */
    final void sendReadyed() {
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
     * Success carries code 44. The listener is cleared only inside the alive-activity check, so a
     * finishing activity leaves it set.
     */
    final void sendResult(boolean isDisplay, ViewGroup view) {
        shoutdownTimer();
        if (activity != null && !activity.isFinishing()) {
            if (adsMogoCoreListener != null) {
                if (!isDisplay) {
                    adsMogoCoreListener.requestAdFail(view);

                } else {
                    adsMogoCoreListener.requestAdSuccess(view, 44);

                }
                adsMogoCoreListener = null;
            }
        }
    }
}
