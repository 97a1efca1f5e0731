/*
 * Waits in the background for connectivity and then calls back. judgeNetwork wraps each request in
 * a NetworkJudgeRunnable, keeps it in the static list and queues it on a static single-thread
 * scheduler. Requests therefore run one at a time, and one still waiting for the network delays
 * the rest.
 */
package com.rendafen.lfchildread.mongo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class NetworkJudge {
	private static ScheduledExecutorService scheduler = 
		Executors.newScheduledThreadPool(1);
	
	private static final ArrayList runnables = new ArrayList();

	public static void clearRunnables() {
		if (runnables != null) {
			for ( Object runnable : runnables ) {
			}
		}
		runnables.clear();
	}

	/**
	 * False for a null context or when there is no active network; otherwise whatever the active
	 * network reports as available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if ( context != null ) {
			ConnectivityManager connectivity = 
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if ( info != null ) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Polls the network state in the background and notifies the callback
	 * once the network is available.
	 * 
	 * @param callback
	 * @param context
	 */
	public final void judgeNetwork( 
			NetworkCallback callback, Context context) {
		L.v("AdsMOGO SDK", "start NetworkJudge");
		NetworkJudgeRunnable runnable = new NetworkJudgeRunnable(this, callback, context);
		runnables.add(runnable);
		scheduler.schedule(runnable, 0, TimeUnit.SECONDS);
	}
}
