/*
 * Builds a chain of configuration sources, starts it, then acts on whatever the config center's
 * data list holds once startRefresh returns. Express mode links fast memory, fast storage, service
 * and offline sources; otherwise the normal memory, storage, service and offline sources, and the
 * head's startRefresh begins the walk. For splash (ad type 32) while MongoUtil.splashTimerPending
 * is set, result handling moves to a SplashRefreshTask one second later. Otherwise a non-empty
 * list stops the retry timer, tells the interface it is ready and may enable CrashHandler. An
 * empty list either schedules a one-minute GetInfoTask retry or, for splash, reports that no
 * config was obtained.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.sources.MongoConfigRamSourceFast;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.sources.MongoConfigRomSourceFast;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.sources.MongoConfigServiceSource;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.source.RamConfigSource;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.source.RomConfigSource;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.source.ServiceConfigSource;
import com.rendafen.lfchildread.mongo.util.CrashHandler;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtil;

import java.util.Timer;

/**
 * 刷新配置中心
 */
final class ConfigRefreshRunnable implements Runnable {
    /**
     * The loader that receives the new chain and timers; SplashRefreshTask reaches the loader
     * through this field.
     */
    final AdInfoLoader source;

    ConfigRefreshRunnable(AdInfoLoader source) {
        this.source = source;
    }

    @Override
    public final void run() {
        if (source.configInterface == null) {
            L.e("AdsMOGO SDK", "MongoConfigSource refreshConfig adsMogoConfigInterface is null");
            return;
        }

        //获取广告配置中心
        source.configCenter = source.configInterface.getMongoConfigCenter();
        if (source.configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }

        //判断广告模式是否快速响应
        if (source.configCenter.isExpressMode()) {
            L.i("AdsMOGO SDK", "ad is expressModel");
            //内存缓存
            source.fastRamSource = new MongoConfigRamSourceFast(
                    source.configInterface);
            //本地缓存
            source.fastRomSource = new MongoConfigRomSourceFast(source.configInterface);
            //广告服务器
            source.fastServiceSource = new MongoConfigServiceSource(source.configInterface);
            //离线处理
            source.offlineSource = new MongoConfigOfflineFileSource(
                    source.configInterface);

            //互相赋值 调用刷新方法
            source.fastRamSource.nextSource = source.fastRomSource;
            // The nextSource links fix the order in which the chain falls through, ending with the
            // offline file source.
            source.fastRomSource.nextSource = source.fastServiceSource;
            source.fastServiceSource.nextSource = source.offlineSource;
            // 开始刷新
            source.fastRamSource.startRefresh();
        } else {
            L.i("AdsMOGO SDK", "ad not is expressModel");
            source.ramSource = new RamConfigSource(
                    source.configInterface);
            source.romSource = new RomConfigSource(
                    source.configInterface);
            source.serviceSource = new ServiceConfigSource(
                    source.configInterface);
            source.offlineSource = new MongoConfigOfflineFileSource(
                    source.configInterface);
            // Same chain shape as the express branch, built from the non-express memory, storage
            // and service sources.
            source.ramSource.nextSource = source.romSource;
            source.romSource.nextSource = source.serviceSource;
            source.serviceSource.nextSource = source.offlineSource;

            //开启刷新
            source.ramSource.startRefresh();

        }

        // 是否立即处理配置结果
        boolean isSend = false;
        //是否开屏
        if (source.configCenter.getAdType() == 32) {
            // 开屏时延迟1秒再处理配置结果
            if (MongoUtil.splashTimerPending) {
                // Handling is deferred, and the return skips the immediate path below; the list is
                // checked one second later by SplashRefreshTask.
                source.refreshTask = new SplashRefreshTask(this);
                source.refreshTimer.schedule(source.refreshTask, 1000);
                return;
            } else {
                isSend = true;
            }

        } else {
            isSend = true;
        }
        if (isSend) {
            L.i("AdsMOGO SDK", "get config ok");
            L.i("AdsMOGO SDK", "configList size:"
                    + source.configCenter.adsMogoConfigDataList
                    .getSize());
            // A non-empty list is the only test for whether config was obtained.
            if (source.configCenter.adsMogoConfigDataList.getSize() > 0) {// 得到数据，关闭timer
                // Data is present, so any pending one-minute retry is stopped before the interface
                // is told to load.
                source.destroyGetInfoTimer();
                source.configInterface.isReadyLoadAd();
                L.d("AdsMOGO SDK", "crash cl:"
                        + source.configCenter.adsMogoConfigDataList
                        .getCurConfigData().getExtra().cl);
                // The cl flag of the current config's extra turns on CrashHandler; this needs
                // source.activity to have been set by startRefresh.
                if (source.configCenter.adsMogoConfigDataList
                        .getCurConfigData().getExtra().cl) {
                    CrashHandler.getInstance(
                            source.activity.getApplicationContext(),
                            source.configCenter.getAppid());
                }
            } else {

                // Empty list and not splash: retry is decided by isGetinfoRefresh.
                if (source.configCenter.getAdType() != 32) {
                    L.d("AdsMOGO SDK", "startGetInfoTimer");
                    // 开启广告刷新
                    if (source.configInterface != null) {
                        if (source.configInterface.isGetinfoRefresh()) {// 开启刷新
                            // The old timer is destroyed first so at most one retry timer is
                            // pending per loader.
                            source.destroyGetInfoTimer();
                            source.getInfoTimer = new Timer();

                            // 1分钟后重新请求配置
                            source.getInfoTimer.schedule(new GetInfoTask(source), 60 * 1000);
                        } else {// 如果不刷新关闭定时器
                            source.destroyGetInfoTimer();
                        }
                    }
                } else {
                    // 开屏逻辑
                    source.configInterface.isSplashNotGetInfo();
                }
            }
        }
    }
}
