/*
 * Handles splash config results one second after ConfigRefreshRunnable scheduled it, using the
 * loader reached through that runnable. It follows the immediate path, except that an empty list
 * always goes to isSplashNotGetInfo with no retry. It then cancels the loader's refreshTimer.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource;

import com.rendafen.lfchildread.mongo.util.CrashHandler;
import com.rendafen.lfchildread.mongo.util.L;

import java.util.TimerTask;

/**
 * 开屏配置结果的延迟处理任务
 */
final class SplashRefreshTask extends TimerTask {

    private ConfigRefreshRunnable refresher;

    SplashRefreshTask(ConfigRefreshRunnable refresher) {
        this.refresher = refresher;
    }

    @Override
    public final void run() {
        L.d("AdsMOGO SDK", "get splash config ok");
        L.d("AdsMOGO SDK", "configList size:"
                + refresher.source.configCenter.adsMogoConfigDataList
                .getSize());
        if (refresher.source.configCenter.adsMogoConfigDataList.getSize() > 0) {// 得到数据，关闭timer
            refresher.source.destroyGetInfoTimer();
            refresher.source.configInterface.isReadyLoadAd();
            L.d("AdsMOGO SDK", "crash cl:"
                    + refresher.source.configCenter.adsMogoConfigDataList
                    .getCurConfigData().getExtra().cl);
            // source.activity comes from the earlier startRefresh and supplies the application
            // context for CrashHandler.
            if (refresher.source.configCenter.adsMogoConfigDataList
                    .getCurConfigData().getExtra().cl) {
                CrashHandler.getInstance(
                        refresher.source.activity.getApplicationContext(),
                        refresher.source.configCenter.getAppid());
            }
        } else {

            // 开屏逻辑
            refresher.source.configInterface.isSplashNotGetInfo();

        }
        // Cancelling after handling ends the timer's background thread; a cancelled
        // java.util.Timer cannot take new tasks.
        refresher.source.refreshTimer.cancel();
    }
}
