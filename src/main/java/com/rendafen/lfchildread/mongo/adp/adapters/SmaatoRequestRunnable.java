/*
 * Requests one HTML banner for a SXmXaXaXtXoAdapter on a background thread. run reads two ids from
 * the ration key JSON and fills SXmXaXaXtXoAdapter.urlFormat with them plus the device IP, user
 * agent and IMEI. It then sends a GET with TIMEOUT_TIME on both connect and read. An accepted body
 * is scheduled through SmaatoPostRunnable and then SmaatoHtmlRunnable to reach displayHtml. Every
 * other outcome calls sendResult(false, null) on the first adapter.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class SmaatoRequestRunnable implements Runnable {
    private SXmXaXaXtXoAdapter adapter;
    private SXmXaXaXtXoAdapter target;
    private Ration ration;

    public SmaatoRequestRunnable(SXmXaXaXtXoAdapter sXmXaXaXtXoAdapter, SXmXaXaXtXoAdapter sXmXaXaXtXoAdapter2, Ration ration) {
        this.adapter = sXmXaXaXtXoAdapter;
        this.target = sXmXaXaXtXoAdapter2;
        this.ration = ration;
    }

    @Override
    public final void run() {
        // Without a context nothing is requested and no result is sent.
        if (this.adapter.context != null) {
            String url;
            try {
                // ration.key must be a JSON object with string fields AdSpaceId and PublisherId. A
                // missing field throws and is handled by the catch below, while empty values fail
                // here.
                JSONObject json = new JSONObject(this.ration.key);
                String adSpaceId = json.getString("AdSpaceId");
                String publisherId = json.getString("PublisherId");
                if (TextUtils.isEmpty(adSpaceId) || TextUtils.isEmpty(publisherId)) {
                    this.adapter.sendResult(false, null);
                    L.e("AdsMOGO SDK", "Smaato key is null");
                    return;
                }
                String ipAddress = GetUserInfo.getIpAddress();
                String userAgent = this.adapter.userAgent;
                String imei = GetUserInfo.getImei(this.adapter.context);
                // Format argument order: ad space id, publisher id, IP address, user agent, IMEI.
                url = String.format(SXmXaXaXtXoAdapter.urlFormat, new Object[]{adSpaceId, publisherId, ipAddress, userAgent, imei});
            } catch (Exception e) {
                this.adapter.sendResult(false, null);
                L.e("AdsMOGO SDK", "Smaato parse JSON or Stringformat err :" + e);
                return;
            }
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, SXmXaXaXtXoAdapter.TIMEOUT_TIME);
            HttpConnectionParams.setSoTimeout(basicHttpParams, SXmXaXaXtXoAdapter.TIMEOUT_TIME);
            HttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
            try {
                // This early return sits inside the try, so the finally block still shuts the
                // client down.
                if (TextUtils.isEmpty(url)) {
                    this.adapter.sendResult(false, null);
                    L.e("AdsMOGO SDK", "Smaato url isnull");
                    return;
                }
                HttpGet httpGet = new HttpGet(url);
                // The same user agent placed in the URL is also sent as the request header.
                httpGet.addHeader("User-Agent", this.adapter.userAgent);
                HttpResponse response = defaultHttpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    String html = EntityUtils.toString(response.getEntity());
                    L.v("AdsMOGO SDK", ">>>html>" + html);
                    // A 200 body is accepted only if it contains the marker text checked here and
                    // an anchor end tag; if either is missing, the request counts as failed.
                    if (!html.contains("smaato")) {
                        this.adapter.sendResult(false, null);
                    } else if (html.contains("</a>")) {
                        // Delivery goes to the layout's scheduler with zero delay; if there is no
                        // scheduler, the HTML is dropped and no result is sent.
                        ScheduledExecutor scheduler = this.adapter.layout.getScheduler();
                        if (scheduler != null) {
                            scheduler.schedule(new SmaatoPostRunnable(this.adapter, this.target, html), 0L, TimeUnit.SECONDS);
                        }
                    } else {
                        this.adapter.sendResult(false, null);
                    }
                } else {
                    this.adapter.sendResult(false, null);
                    L.e("AdsMOGO SDK", "smaato StatusCode is" + response.getStatusLine().getStatusCode());
                }
            } catch (Exception e) {
                this.adapter.sendResult(false, null);
                L.e("AdsMOGO SDK", "Smaato request err:" + e);
            } finally {
                // Shutdown in finally releases connections on every path once the client has been
                // created.
                defaultHttpClient.getConnectionManager().shutdown();
            }
        }
    }
}
