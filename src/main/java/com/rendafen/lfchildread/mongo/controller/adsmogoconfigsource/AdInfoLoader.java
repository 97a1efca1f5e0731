/*
 * Base of a chain of configuration sources: each loader keeps a link to the next handler and slots
 * for the memory, storage, server, express and offline sources that ConfigRefreshRunnable creates
 * and links. startRefresh gets the Activity from the interface's weak reference, then either calls
 * onNetworkAvailable at once for ad type 32 (splash, per MongoConfigCenter) or lets NetworkJudge
 * call back. onNetworkAvailable schedules a ConfigRefreshRunnable on the interface's scheduler.
 * The getInfoTimer retry timer and the refreshTimer/refreshTask splash delay are shared state that
 * GetInfoTask, ConfigRefreshRunnable and SplashRefreshTask read, replace and cancel.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource;

import android.app.Activity;

import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.NetworkCallback;
import com.rendafen.lfchildread.mongo.util.NetworkJudge;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 配置数据来源基类
 */
public class AdInfoLoader implements NetworkCallback {

    /**
     * Set by ConfigRefreshRunnable to link the chain in order; the last link is always the offline
     * file source.
     */
    public AdInfoLoader nextSource; // 传递下个处理者
    AdInfoLoader ramSource; // 内存缓存
    AdInfoLoader romSource; // 本地存储
    AdInfoLoader serviceSource; // 广告服务器
    AdInfoLoader fastRamSource; // 快速模式内存缓存
    AdInfoLoader fastRomSource; // 快速模式本地存储
    AdInfoLoader fastServiceSource; // 快速模式服务器
    AdInfoLoader offlineSource; // 离线模式
    MongoConfigCenter configCenter;

    protected MongoConfigInterface configInterface;

    /**
     * Pending one-minute retry timer created by ConfigRefreshRunnable; null when no retry is
     * pending.
     */
    Timer getInfoTimer;
    Activity activity;
    /**
     * Created once per loader and used only for the one-second splash delay.
     */
    Timer refreshTimer = new Timer();
    TimerTask refreshTask = null;

    /**
     * 构造函数
     *
     * @param adsMogoConfigInterface 配置广告接口 用于请求配置数据
     */
    public AdInfoLoader(MongoConfigInterface adsMogoConfigInterface) {
        this.configInterface = adsMogoConfigInterface;
    }

    /**
     * Does nothing when no timer is pending; nulling the field lets the next retry build a fresh
     * Timer, because a cancelled java.util.Timer rejects new tasks.
     */
    final void destroyGetInfoTimer() {
        L.d("AdsMOGO SDK", "destroyGetInfoTimer");

        if (getInfoTimer != null) {
            try {
                getInfoTimer.cancel();
            } catch (Exception ex) {}
            getInfoTimer = null;
        }
    }

    public void startRefresh() {
        WeakReference weakReference;
        if (configInterface != null) {
            weakReference = configInterface.getActivityReference();
            if (weakReference == null) {
                L.e("AdsMOGO SDK", "weakReference is null");
                return;
            }

        } else {
            L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
            return;
        }

        // Kept on the loader because ConfigRefreshRunnable and SplashRefreshTask take its
        // application context when enabling CrashHandler, so they rely on this having run first.
        activity = (Activity) weakReference.get();
        if (activity == null) {
            L.e("AdsMOGO SDK", "activity is null");
            return;
        }

        //获取广告配置中心
        configCenter = configInterface.getMongoConfigCenter();
        // Splash requests skip the network check and schedule the refresh directly.
        if (configCenter.getAdType() == 32) {
            // 开屏不检测网络，直接请求配置
            onNetworkAvailable();
        } else {
            // 检测网络
            new NetworkJudge().judgeNetwork(this, activity);
        }
    }

    @Override
    public final void onNetworkAvailable() {

        // The refresh is scheduled with zero delay, so the chain runs as a scheduler task rather
        // than inside this callback; with no scheduler nothing is refreshed.
        ScheduledExecutor scheduler = configInterface.getScheduler();
        if (scheduler == null) {
            L.e("AdsMOGO SDK", "scheduler is null");
            return;
        }
        scheduler.schedule(new ConfigRefreshRunnable(this), 0,
                TimeUnit.SECONDS);

    }

}
