package com.rendafen.lfchildread.mongo.adp.adapters;

import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ApiCountRequest implements Runnable {
    private String firstArg;
    private String secondArg;
    private String thirdArg;

    public ApiCountRequest(APIAdapter aPIAdapter, String str, String str2, String str3) {
        this.firstArg = str;
        this.secondArg = str2;
        this.thirdArg = str3;
    }

    @Override
    public final void run() {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, APIAdapter.TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(basicHttpParams, APIAdapter.TIMEOUT_TIME);
        HttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
        String format = String.format(APIAdapter.countUrlFormat, new Object[]{this.firstArg, this.secondArg, this.thirdArg});
        if (!TextUtils.isEmpty(format)) {
            L.i(format);
            String[] split = format.split("[?]");
            String replace = format.replace(" ", "%20");
            // signature over the query string plus the shared secret
            String convertToHex = MongoUtilTool.convertToHex(split[1] + "YOUR_API_SECRET");
            HttpGet httpGet = new HttpGet(replace);
            httpGet.setHeader("MOGO_API_AUTHKEY", "mogo_sdk");
            httpGet.setHeader("MOGO_API_SIGNATURE", convertToHex);
            try {
                if (defaultHttpClient.execute(httpGet).getStatusLine().getStatusCode() == 200) {
                    L.i("API count success");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                defaultHttpClient.getConnectionManager().shutdown();
            }
        }
    }
}
