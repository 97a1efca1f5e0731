/*
 * One-shot retry fired by getInfoTimer: it restarts the loader's refresh while the interface still
 * asks for refreshing, and otherwise tears the timer down.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource;

import com.rendafen.lfchildread.mongo.util.L;

import java.util.TimerTask;

/**
 * 定时重新获取配置
 */
final class GetInfoTask extends TimerTask {

    //配置数据来源基类
    private AdInfoLoader source;

    GetInfoTask(AdInfoLoader source) {
        this.source = source;
    }

    @Override
    public final void run() {
        L.d("AdsMOGO SDK", "getInfoStart");
        // Checked again at fire time, so refreshing turned off during the minute stops the retry.
        if (source.configInterface != null
                && source.configInterface.isGetinfoRefresh()) {
            source.startRefresh();
        } else {
            source.destroyGetInfoTimer();
        }

    }

}
