/*
 * Sends one GET to a report URL on its own thread. When the request throws or answers with any
 * status other than 200, it passes the prebuilt count parameters to the core's static submitter,
 * so the event is still counted. Connect and read timeouts are both 30 seconds. The client's
 * connection manager is shut down on every path.
 */
package com.rendafen.lfchildread.mongo.splash;

import android.content.Context;

import com.rendafen.lfchildread.mongo.util.L;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class HttpGetTask implements Runnable {
	/**
	 * The constructor replaces this initial array with the caller's array, which callers fill with
	 * the same fields they put into the URL.
	 */
	private Object[] params = new Object[11];
	private String url;
	private Context context;
	public HttpGetTask(MongoSplashCore core,String url,Object[] params,Context context){
		this.url=url;
		this.params=params;
		this.context=context;
	}
	@Override
	public final void run() {
		 L.i("AdsMOGO SDK", "splash url: "+url);
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
	    HttpClient httpclient = new DefaultHttpClient(httpParameters);
	    HttpGet httpGet = new HttpGet(url);
	    HttpResponse response;
		try {
			response = httpclient.execute(httpGet);
			 L.i("AdsMOGO SDK", "splash Code:"+response.getStatusLine().getStatusCode());
			 // A non-200 answer is counted as a failure just like an exception, but nothing is
			 // logged at error level for it.
			 if(response.getStatusLine().getStatusCode() != 200){
				 //这里记录请求失败
				 MongoSplashCore.submitCount(params,context);
			 }
		} catch (ClientProtocolException e) {
			//这里记录请求失败
			MongoSplashCore.submitCount(params,context);
			L.e("AdsMOGO SDK", "splash exmetUrlRunnable"+e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			//这里记录请求失败
			MongoSplashCore.submitCount(params,context);
			L.e("AdsMOGO SDK", "splash exmetUrlRunnable"+e.getMessage());
			e.printStackTrace();
		} finally {
			// Runs after success and after either caught exception, so each task releases the
			// client it created.
			httpclient.getConnectionManager().shutdown();
		}
	}

}
