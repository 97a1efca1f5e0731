/*
 * Builds a GET URL from the adapter's ration key, device identifiers, fixed size and timing
 * values, and optional test and location parameters, then fetches it with MongoNetWorkHelper.
 * run() makes the network call synchronously on whatever thread executes this Runnable. A
 * non-empty, valid body is wrapped in a MojivaShowTask and posted to the config interface's
 * handler. Every other outcome, including any exception, ends in adapter.sendResult(false, null).
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.encryption.MD5;
import com.rendafen.lfchildread.mongo.encryption.SHA1;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;

import java.net.URLEncoder;

/**
 * @description 广告请求线程
 */
final class MojivaRequestTask implements Runnable {

    /**
     * Supplies every input (ration, context, user agent, URL format, location info) and receives
     * the failure report.
     */
    private MojivaAdapter adapter;

    /**
     * @param adapter 发起请求的适配器
     */
    MojivaRequestTask(MojivaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        try {
            String key = adapter.getRation().key;
            String ip = GetUserInfo.getIpAddress();
            String agent = adapter.userAgent;
            String imei = MD5.MD5Encode(GetUserInfo.getImei(adapter.context));
            // If getIDByMAC returns null, replace throws and the catch reports failure. Otherwise
            // colons are stripped, so 00:11:22:33:44:55 becomes 001122334455.
            String mac = GetUserInfo.getIDByMAC(adapter.context).replace(":", "");
            String sha1 = SHA1.SHA(GetUserInfo.getAndroidId(adapter.context));
            // The Android ID is sent twice: once passed through SHA1.SHA, and once unchanged in
            // the mki slot.
            String mki = GetUserInfo.getAndroidId(adapter.context);
            String time = "1";
            String height = "50";
            String width = "320";
            String mojivaSource = "3";
            String image = "3";
            String type = "1";
            String timeOut = "15000";

            // Arguments are positional. The placeholders in urlFormat must take key, ip, agent,
            // imei, mac, sha1, mki, time, source, image, width, height, type and timeout in that
            // order, with width before height. Extra arguments are ignored by String.format, while
            // a placeholder with no argument throws and ends as a failed result.
            String url = String.format(adapter.urlFormat, key, ip, agent, imei, mac,
                    sha1, mki, time, mojivaSource, image, width, height, type, timeOut);

            StringBuffer buffer = new StringBuffer();

            // Optional parameters are appended as &name=value pairs after the formatted URL, so
            // urlFormat must end where such pairs can follow.
            if (adapter.getRation().testmodel) {
                buffer.append("&test=1");
            }
            if (adapter.locationInfo != null) {
                String location = adapter.locationInfo.getLatitudeAndlongitude();
                if (!TextUtils.isEmpty(location)) {
                    // Coordinates are expected as "lat,long": "39.9,116.4" appends
                    // &lat=39.9&long=116.4, while a value with no comma appends nothing.
                    String[] coordinates = location.split(",");
                    if (coordinates.length > 1) {
                        buffer.append("&lat=" + coordinates[0] + "&long=" + coordinates[1]);
                    }
                }
                if (!TextUtils.isEmpty(adapter.locationInfo.getCountryCode())) {
                    buffer.append("&country=" + adapter.locationInfo.getCountryCode());
                }
                String cityName = adapter.locationInfo.getCityName();
                if (!TextUtils.isEmpty(cityName)) {
                    // Only the city name is URL-encoded; the country code and coordinates are
                    // appended as given.
                    buffer.append("&city=" + URLEncoder.encode(cityName, "UTF-8"));
                }
            }

            url += buffer.toString();
            L.i("AdsMOGO SDK", "mojiva api reurl:" + url);

            MongoNetWorkHelper aNetWorkHelper = new MongoNetWorkHelper(MojivaAdapter.TIMEOUT_TIME);
            String htmlStr = aNetWorkHelper.getContentByGetType(url);
            L.i("AdsMOGO SDK", "mojiva api htmlStr:" + htmlStr);

            if (TextUtils.isEmpty(htmlStr)) {
                adapter.sendResult(false, null);
                L.e("AdsMOGO SDK", "mojiva api htmlStr is null");
                return;
            } else if (htmlStr.equals("<!-- invalid params -->")) {
                adapter.sendResult(false, null);
                L.e("AdsMOGO SDK", "mojiva api invalid params");
                return;
            }

            Handler handler = adapter.configInterface.getHandler();
            if (handler != null) {
                // No success result is sent from here; the body is passed on to MojivaShowTask
                // instead.
                handler.post(new MojivaShowTask(adapter, htmlStr));
            } else {
                adapter.sendResult(false, null);
                L.e("AdsMOGO SDK", "mojiva api handler is null");
            }

        } catch (Exception e) {
            e.printStackTrace();
            adapter.sendResult(false, null);
        }
    }
}
