/*
 * Runnable that posts one tracking event to adapter.url as a UTF-8 form whose fields come from
 * AXdXuXuAdapter.buildEventParams for the given event type. Each run builds its own HTTP client
 * with the adapter's connect and read timeouts and only logs the outcome; nothing is returned or
 * retried.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.util.L;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class EventReporter implements Runnable {
	private AXdXuXuAdapter adapter;
	
	/**
	 * Event code for the request; ClickWebViewClient passes "1" when the ad page finishes and "2"
	 * on a click.
	 */
	private String eventType;
	
	public EventReporter(AXdXuXuAdapter adapter, String eventType) {
		this.adapter = adapter;
		this.eventType = eventType;
	}
	
	@Override
	public final void run() {
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, AXdXuXuAdapter.TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParameters, AXdXuXuAdapter.TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		// An empty URL ends the run with a warning and no request.
		if (TextUtils.isEmpty(adapter.url)) {
			L.w("AdsMOGO SDK", " request Fail at URl err:" + adapter.url);
			return;
		}
		HttpPost request = new HttpPost(adapter.url);
		ArrayList<NameValuePair> parameters = AXdXuXuAdapter.buildEventParams(adapter, eventType);
		try {
			request.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			HttpResponse response = httpClient.execute(request);
			// A 200 body is parsed as JSON: a non-null "result" of "0" is logged as accepted, any
			// other value as rejected, and a missing or null result is not logged.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				L.v("AdsMOGO SDK", "aduu send evttype："+eventType+" ,StatusCode: 200");
				String jsonString = EntityUtils.toString(response.getEntity());

				if (TextUtils.isEmpty(jsonString)) {
					L.e("AdsMOGO SDK", "aduu send  evttype："+eventType+",return null");
				} else {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject.isNull("result") == false) {
						String result = jsonObject.getString("result");
						if (result.equals("0")) {
							L.v("AdsMOGO SDK", "aduu send  evttype："+eventType+", return ok");
						} else {
							L.e("AdsMOGO SDK", "aduu send  evttype："+eventType+", return no");
						}
					}
				}
			}else {
				L.e("AdsMOGO SDK", "aduu send  evttype："+eventType+", not 200");
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "aduu send  evttype："+eventType+", err:"+e);
		} finally {
			// Each attempted request ends by shutting down the client's connection manager, since
			// every run creates its own client.
			httpClient.getConnectionManager().shutdown();
		}
		
	}
}
