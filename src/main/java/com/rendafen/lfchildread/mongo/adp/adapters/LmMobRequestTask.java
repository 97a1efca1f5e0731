/*
 * Fetches an ad in the background. It builds a request URL from the ration key, package name, a
 * stored user id and the adapter's size type and request counters, then performs an HTTP GET with
 * the adapter's timeout. It checks both the HTTP status and a "statuscode" field in the JSON body.
 * On success the JSON is parsed into the adapter's ad info, wrapped into an HTML snippet by ad
 * type, and posted to the layout's handler as an LmMobShowTask. A new HTTP client is created for
 * each run, and its connection manager is shut down in finally.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class LmMobRequestTask implements Runnable {
    private LmMobAPIAdapter adapter;
    private Ration ration;

    /**
     * Only the first adapter argument is stored; the second is never read.
     */
    public LmMobRequestTask(LmMobAPIAdapter adapter, LmMobAPIAdapter adapter2, Ration ration) {
        this.adapter = adapter;
        this.ration = ration;
    }

    /**
     * Escapes a value before it is inserted into an HTML attribute or text; null passes through as
     * null, which String.format then renders as the text "null".
     */
    private static String htmlEscape(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public final void run() {
        // Without an activity no request is made and no result is sent.
        if (adapter.activity == null) {
            L.e("AdsMOGO SDK", "Request LmMob activity=null");
            return;
        }
        String url = null;
        try {
            String key = LmMobAPIAdapter.getSdkKey();
            String lmMobUID = GetUserInfo.getLmMobUID(this.adapter.activity);
            String packageName = GetUserInfo.getPackageName(this.adapter.activity);
            // Argument order must match requestUrlFormat; 0.0, the size type, the request count
            // and the request index are passed as numbers.
            url = String.format(LmMobAPIAdapter.requestUrlFormat, new Object[]{"contact@mail.example", this.ration.key, packageName, lmMobUID, Double.valueOf(0.0d), Integer.valueOf(this.adapter.sizeType), key, Integer.valueOf(this.adapter.requestCount), Integer.valueOf(this.adapter.requestIndex)});
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "LmMob parse JSON or Stringformat err :" + e);
            // After this failure url stays null, so the isEmpty check below skips the request,
            // while the client is still created and then shut down.
            this.adapter.sendResult(false, null);
        }
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, LmMobAPIAdapter.TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(httpParams, LmMobAPIAdapter.TIMEOUT_TIME);
        HttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
        try {
            if (!TextUtils.isEmpty(url)) {
                HttpResponse response = defaultHttpClient.execute(new HttpGet(url));
                // Two checks must both pass: HTTP status 200, then a JSON statuscode of 200. For
                // example, an HTTP 200 whose body has statuscode 404 is still reported as failed.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String json = EntityUtils.toString(response.getEntity());
                    int statusCode = new JSONObject(json).getInt("statuscode");
                    if (statusCode != 200) {
                        L.e("AdsMOGO SDK", "LmMob request statuscode:" + statusCode);
                        this.adapter.sendResult(false, null);
                        return;
                    }
                    // parseAd fills adapter.adInfo; if it stays null, or the layout has no
                    // handler, the method returns without sending any result.
                    LmMobAPIAdapter.parseAd(this.adapter, json);
                    Handler handler = this.adapter.layout.getHandler();
                    if (handler != null && this.adapter.adInfo != null) {
                        String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
                        // Type 2 appends a 320x50 image link, type 3 a 320x50 centred text link,
                        // and type 8 an image sized to 100% of the view; any other type posts only
                        // the meta and style header.
                        switch (this.adapter.adInfo.getType()) {
                            case 2:
                                html = html + String.format("<a href='%s'><img width='320' height='50' src='%s'></img></a>", new Object[]{htmlEscape(this.adapter.adInfo.getClickurl()), htmlEscape(this.adapter.adInfo.getImgurl())});
                                break;
                            case 3:
                                html = html + String.format("<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>", new Object[]{htmlEscape(this.adapter.adInfo.getClickurl()), htmlEscape(this.adapter.adInfo.getTxt())});
                                break;
                            case 8:
                                html = html + String.format("<a href='%s'><img width='%s' height='%s' src='%s'></img></a>", new Object[]{htmlEscape(this.adapter.adInfo.getClickurl()), "100%", "100%", htmlEscape(this.adapter.adInfo.getImgurl())});
                                break;
                        }
                        handler.post(new LmMobShowTask(this.adapter, html));
                        return;
                    }
                    return;
                }
                L.e("AdsMOGO SDK", "LmMob request StatusCode:" + response.getStatusLine().getStatusCode());
                this.adapter.sendResult(false, null);
            }
        } catch (Exception e2) {
            this.adapter.sendResult(false, null);
            L.e("AdsMOGO SDK", "LmMob request err:" + e2);
        } finally {
            // Runs on every path, including the early return for a bad statuscode.
            defaultHttpClient.getConnectionManager().shutdown();
        }
    }
}
