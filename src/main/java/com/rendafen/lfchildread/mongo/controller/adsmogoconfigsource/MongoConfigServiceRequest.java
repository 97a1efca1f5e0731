/*
 * Fetches configuration from the ad server by trying each third-level domain in random order until
 * one returns an accepted response. The constructor shuffles a copy of the domain list and builds
 * a URL template once. fetchConfigData fills the template per domain and stops at the first
 * non-empty body that passes MongoUtilTool.hasRts. That response triggers a count report and is
 * parsed unless it is ["empty"]. A successful parse is saved while the Activity is alive, and the
 * parsed object or null is returned.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.adp.AdapterFactory;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.count.ConfigCountReporter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 配置服务请求
 * <p/>
 * 依次向随机排列的域名发送GET请求，获取并保存配置数据
 */

public final class MongoConfigServiceRequest {

    private MongoConfigInterface configInterface;

    private String pathSuffix;

    private String configUrl;

    private ArrayList shuffledDomains;

    /**
     * *****************
     * 构造函数用于请求配置服务
     * *****************
     *
     * @param adsMogoConfigInterface 参数封装的接口
     * @param timestamp              追加到请求地址末尾的标识
     */
    public MongoConfigServiceRequest(MongoConfigInterface adsMogoConfigInterface, String timestamp) {
        // Created before the null checks, so when construction stops early the loop in
        // fetchConfigData finds an empty list rather than null.
        shuffledDomains = new ArrayList();
        configInterface = adsMogoConfigInterface;
        pathSuffix = timestamp;

        if (adsMogoConfigInterface == null) {
            L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
            return;
        }

        MongoConfigCenter configCenter = adsMogoConfigInterface
                .getMongoConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }

        //获取请求域名
        ArrayList thirdDomains = (ArrayList) MongoRequestDomain
                .getThirdDomains().clone();

        //将获得的域名打乱
        Random random = new Random();
        // Each pass moves one random entry out of the copy, e.g. with 3 domains the index is drawn
        // from 0..2, then 0..1, then 0, so every domain appears exactly once.
        while (thirdDomains.size() > 0) {
            int randomIndex = Math.abs(random.nextInt()) % thirdDomains.size();
            shuffledDomains
                    .add(thirdDomains.remove(randomIndex));
        }

        // The %s is left in place and filled with each shuffled domain in fetchConfigData; appid,
        // country code and ad type are fixed at construction.
        configUrl = "http://cfg." + MongoRequestDomain.getSecondDomain()
                + "%s"
                + String.format(MongoRequestDomain.urlConfig, 317,
                configCenter.getAppid(), configCenter.getCountryCode(), configCenter.getAdType());
    }

    /**
     * **********************
     * 发送GET请求 获取回调数据
     * **********************
     *
     * @return MongoConfigData
     */
    public final MongoConfigData fetchConfigData() {
        if (configInterface == null) {
            L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
            return null;
        }
        MongoConfigCenter configCenter = configInterface.getMongoConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return null;
        }
        MongoNetWorkHelper adsMogoHttpHelper;
        // TextUtils.isEmpty covers null; an empty suffix gets the default helper, and a non-empty
        // one the helper built with 12000.
        if (TextUtils.isEmpty(pathSuffix)) {
            adsMogoHttpHelper = new MongoNetWorkHelper();
        } else {
            adsMogoHttpHelper = new MongoNetWorkHelper(12000);
        }

        L.i("AdsMOGO SDK", "MongoConfigCallService thirdDomains size is:"
                + shuffledDomains.size());
        for (int i = 0; i < shuffledDomains.size(); i++) {
            String thirdDomain = (String) shuffledDomains.get(i);
            String urlString = String.format(configUrl, thirdDomain);
            // Suffix "abc" gives template + "/abc"; with no suffix "/0" is appended instead.
            if (!TextUtils.isEmpty(pathSuffix)) {
                urlString = urlString + "/" + pathSuffix;
            } else {
                urlString = urlString + "/" + "0";
            }

            L.i("AdsMOGO SDK", "getConfigData url is :" + urlString);

            String configData = adsMogoHttpHelper.getContentByGetType(urlString);

            L.i("AdsMOGO SDK", "getConfigData is :" + configData);

            // An empty body, or one failing hasRts, moves on to the next domain.
            if (!(!TextUtils.isEmpty(configData) && MongoUtilTool
                    .hasRts(configData))) {
                continue;
            }

            L.i("AdsMOGO SDK", "getConfigData is not null");

            //发送配置服务状态请求 用于统计
            ScheduledExecutor scheduler = configInterface.getScheduler();
            if (scheduler != null) {
                // Reported once per accepted response, whether or not it holds config.
                scheduler.schedule(
                        new ConfigCountReporter(configInterface), 0L,
                        TimeUnit.SECONDS);
            }

            //配置数据
            MongoConfigData adsMogoData = null;

            // Newlines are stripped first, so a body such as "[\"empty\"]\n" also counts as empty;
            // then null is returned and no other domain is tried.
            if (!configData.replace("\n", "").equals("[\"empty\"]")) {
                L.i("AdsMOGO SDK", "getConfigData is no Empty");
                //解析得到配置对象
                adsMogoData = AdapterFactory.parseConfig(configData, configCenter.getCountryCode());
                // Only a body that parsed is saved, and the raw text is stored rather than the
                // parsed object.
                if (adsMogoData != null) {
                    WeakReference activityReference = configInterface.getActivityReference();
                    if (activityReference != null) {

                        Activity activity = (Activity) activityReference.get();
                        if (activity == null) {
                            L.i("AdsMOGO SDK", "MongoConfigCallService getConfigData activity is null");
                        } else {
                            //保存请求回来的配置
                            AdapterFactory.saveConfig(activity, configCenter.getAppid(), configCenter.getAdType() + "", configCenter.getCountryCode(), configData);
                        }
                    }
                }
            } else {
                L.i("AdsMOGO SDK", "getConfigData is Empty");
            }

            // The first accepted response always ends the loop, whether the result is null or not.
            return adsMogoData;

        }

        // Reached when every domain failed or the domain list is empty.
        return null;
    }

}
