/*
 * Fetches a banner ad in the background. It reads publisherId from the ration's JSON key and
 * builds a GET URL with site id, IP, IMEI, test or live mode and optional coordinates. The
 * response is fetched and parsed into the adapter's ad info. Only a "textAd" with non-empty HTML
 * is shown, by posting a MobFoxShowTask to the layout's handler. A null parse, "noAd", any other
 * type, empty HTML or a missing handler each report sendResult(false, null).
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;

import org.json.JSONObject;

final class MobFoxRequestTask implements Runnable
{

    private MobFoxBannerApiAdapter adapter;

    MobFoxRequestTask(MobFoxBannerApiAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final void run()
    {
        String publisherId;
        try
        {
            JSONObject json = new JSONObject(adapter.getRation().key);
            publisherId = json.getString("publisherId");
            // Only checked for presence; a missing entry fails the request
            json.getString("requestURL");
        }
        catch(Exception exception)
        {
            L.e("AdsMOGO SDK", (new StringBuilder("mobFox api get key err:")).append(exception).toString());
            adapter.sendResult(false, null);
            return;
        }
        // An empty publisherId fails the request before any network call.
        if(TextUtils.isEmpty(publisherId))
        {
            adapter.sendResult(false, null);
            L.e("AdsMOGO SDK", "mobFox api key is null");
        } else
        {
            String siteId = adapter.siteId;
            String ipAddress = GetUserInfo.getIpAddress();
            String action;
            // The ration's test flag switches the action parameter between "test" and "live".
            if(adapter.getRation().testmodel)
                action = "test";
            else
                action = "live";
            String imei = GetUserInfo.getImei(adapter.activity);
            String locationParam = "";
            // Location is stored as latitude then longitude and written into the query with
            // longitude first, e.g. "31.2,121.5" gives "&longitude=121.5&latitude=31.2"; with no
            // location or fewer than two parts the parameter is empty.
            if(adapter.location != null && !TextUtils.isEmpty(adapter.location.getLatitudeAndlongitude()))
            {
                String coordinates[] = adapter.location.getLatitudeAndlongitude().split(",");
                if(coordinates.length > 1)
                    locationParam = (new StringBuilder("&longitude=")).append(coordinates[1]).append("&latitude=").append(coordinates[0]).toString();
            }
            // Argument order must match requestUrlFormat; "0", "2.0", "320" and "50" are literal
            // values sent on every request.
            String sendUrl = String.format(adapter.requestUrlFormat, new Object[] {
                publisherId, siteId, ipAddress, action, "0", imei, "2.0", locationParam, "320", "50"
            });
            L.i("AdsMOGO SDK", (new StringBuilder("mobfox api reurl:")).append(sendUrl).toString());
            String xmlStr = (new MongoNetWorkHelper(MobFoxBannerApiAdapter.TIMEOUT_TIME)).getContentByGetType(sendUrl);
            L.i("AdsMOGO SDK", (new StringBuilder("mobfox api xmlStr:")).append(xmlStr).toString());
            // The parsed result replaces the adapter's previous ad info, and the web client's
            // click handling later reads its click URL and click type from it.
            adapter.adInfo = MobFoxBannerApiAdapter.parseAd(xmlStr);
            if(adapter.adInfo == null)
            {
                L.e("AdsMOGO SDK", "mobfox is null");
                adapter.sendResult(false, null);
            } else
            if(adapter.adInfo.getType().equals("noAd"))
            {
                L.e("AdsMOGO SDK", "mobfox noAd");
                adapter.sendResult(false, null);
            } else
            if(adapter.adInfo.getType().equals("textAd"))
            {
                if(TextUtils.isEmpty(adapter.adInfo.getHtmlString()))
                {
                    L.e("AdsMOGO SDK", "mobfox HtmlString is null");
                    adapter.sendResult(false, null);
                } else
                {
                    Handler handler = adapter.layout.getHandler();
                    if(handler == null)
                    {
                        adapter.sendResult(false, null);
                        L.e("AdsMOGO SDK", "mobfox api handler is null");
                    } else
                    {
                        handler.post(new MobFoxShowTask(adapter, adapter.adInfo.getHtmlString()));
                    }
                }
            } else
            {
                L.e("AdsMOGO SDK", (new StringBuilder("mobfox nonsupport adtype:")).append(adapter.adInfo.getType()).toString());
                adapter.sendResult(false, null);
            }
        }
        return;
    }
}
