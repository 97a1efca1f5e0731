/*
 * Fetches a banner ad in the background. It reads section_id and secret_key from the ration's JSON
 * key, gathers IP, device id, screen size, MAC-based id, OS version, IMEI, connection type and
 * device make and model, fills the adapter's URL format, and fetches the response with a GET. A
 * non-empty response is posted to the layout's handler as a LeadboltShowTask, so display happens
 * on that handler's thread. Every failure path reports sendResult(false, null) instead.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import org.json.JSONObject;

final class LeadboltRequestTask implements Runnable
{

    private LeadboltAdapter adapter;

    LeadboltRequestTask(LeadboltAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final void run()
    {
        String section_id;
        String secret_key;
        try
        {
            // ration.key must hold a JSON object; a malformed key or a missing section_id or
            // secret_key throws and ends the task with a failed result.
            JSONObject json = new JSONObject(adapter.getRation().key);
            section_id = json.getString("section_id");
            secret_key = json.getString("secret_key");
        }
        catch(Exception exception)
        {
            L.e("AdsMOGO SDK", "Leadbolt api get key err:" + exception);
            adapter.sendResult(false, null);
            return;
        }
        if(!TextUtils.isEmpty(section_id) && !TextUtils.isEmpty(secret_key))
        {
            String ipAddress = GetUserInfo.getIpAddress();
            String deviceUUID = adapter.deviceId;
            String screenWidth = "";
            String screenHeight = "";
            int widthAndHeight[] = MongoScreenCalc.getWidthAndHeight(adapter.activity);
            // Width and height stay empty strings unless the calculator returns at least two
            // values, e.g. {480, 800} gives width "480" and height "800".
            if(widthAndHeight.length > 1)
            {
                screenWidth = "" + widthAndHeight[0];
                screenHeight = "" + widthAndHeight[1];
            }
            String macId = GetUserInfo.getIDByMAC(adapter.activity);
            String osVersion = Build.VERSION.RELEASE;
            String imei = GetUserInfo.getImei(adapter.activity);
            String connectionType;
            // Network type "2" is sent as "Wifi"; every other value is sent as "Carrier".
            if(GetUserInfo.getNetworkType(adapter.activity).equals("2"))
                connectionType = "Wifi";
            else
                connectionType = "Carrier";
            String manufacturer = LeadboltAdapter.encode(Build.MANUFACTURER);
            String model = LeadboltAdapter.encode(Build.MODEL);
            // Argument order must match the placeholders in requestUrlFormat; model is passed
            // twice, and "320", "50", "xhtml", "Text,Image" and "2" are literal values sent on
            // every request.
            String requestUrl = String.format(adapter.requestUrlFormat, new Object[] {
                section_id, secret_key, ipAddress, deviceUUID, "320", "50", "xhtml", screenWidth, screenHeight, "Text,Image", "2", macId,
                osVersion, model, connectionType, manufacturer, model, imei
            });
            // The secret key is masked before the URL is logged.
            L.i("AdsMOGO SDK", "Leadbolt api reurl:" + requestUrl.replace(secret_key, "***"));
            String htmlStr = (new MongoNetWorkHelper(LeadboltAdapter.TIMEOUT_TIME)).getContentByGetType(requestUrl);
            L.i("AdsMOGO SDK", "Leadbolt api htmlStr:" + htmlStr);
            if(TextUtils.isEmpty(htmlStr))
            {
                adapter.sendResult(false, null);
                L.e("AdsMOGO SDK", "Leadbolt api htmlStr is null");
            } else
            {
                // getHandler returns null while the layout is not attached to a window, in which
                // case the ad is reported as failed instead of shown.
                Handler handler = adapter.layout.getHandler();
                if(handler == null)
                {
                    adapter.sendResult(false, null);
                    L.e("AdsMOGO SDK", "Leadbolt api handler is null");
                } else
                {
                    handler.post(new LeadboltShowTask(adapter, htmlStr));
                }
            }
        } else
        {
            adapter.sendResult(false, null);
            L.e("AdsMOGO SDK", "Leadbolt api key is null");
        }
    }
}
