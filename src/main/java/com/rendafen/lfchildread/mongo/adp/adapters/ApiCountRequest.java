/*
 * Sends one signed HTTP GET that reports a count event built from the count type, app id and sid
 * through APIAdapter.countUrlFormat. run creates a client that uses APIAdapter.TIMEOUT_TIME for
 * both connect and read, fills the format, signs the query part and sends it. The response only
 * feeds a status check. Protocol and IO failures are printed and swallowed, so the caller never
 * sees them.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.io.IOException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ApiCountRequest implements Runnable {
    private String countType;
    private String appId;
    private String sid;

    public ApiCountRequest(APIAdapter adapter, String countType, String appId, String sid) {
        this.countType = countType;
        this.appId = appId;
        this.sid = sid;
    }

    @Override
    public final void run() {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, APIAdapter.TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(basicHttpParams, APIAdapter.TIMEOUT_TIME);
        HttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
        // The three values fill the format's placeholders in this order; a null value is formatted
        // as the text "null" rather than throwing.
        String countUrl = String.format(APIAdapter.countUrlFormat, new Object[]{this.countType, this.appId, this.sid});
        if (!TextUtils.isEmpty(countUrl)) {
            L.i(countUrl);
            // urlParts[1] requires the formatted URL to contain a '?'. The signature covers only
            // the text between the first '?' and any second one.
            String[] urlParts = countUrl.split("[?]");
            // Spaces are encoded only in the URL that is sent; the signature is taken over the
            // unencoded query text.
            String requestUrl = countUrl.replace(" ", "%20");
            // signature over the query string plus the shared secret
            String signature = MongoUtilTool.convertToHex(urlParts[1] + "YOUR_API_SECRET");
            HttpGet httpGet = new HttpGet(requestUrl);
            httpGet.setHeader("MOGO_API_AUTHKEY", "mogo_sdk");
            httpGet.setHeader("MOGO_API_SIGNATURE", signature);
            try {
                if (defaultHttpClient.execute(httpGet).getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    L.i("API count success");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the client's
                // connections after success, a non-200 status or an exception alike.
                defaultHttpClient.getConnectionManager().shutdown();
            }
        }
    }
}
