/*
 * Polls NetworkJudge.isNetworkAvailable once a minute and calls the callback once, on the first
 * positive check, then ends.
 */
package com.rendafen.lfchildread.mongo.util;

import android.content.Context;

final class NetworkJudgeRunnable implements Runnable {
	private NetworkJudge judge;
	private NetworkCallback callback;
	private Context context;
	public NetworkJudgeRunnable(NetworkJudge judge, NetworkCallback callback, Context context) {
		this.judge = judge;
		this.callback = callback;
		this.context = context;
	}
	@Override
	public final void run() {
		boolean waiting = true;
		while ( waiting ) {
			try {
				boolean networkResult = NetworkJudge.isNetworkAvailable(context);
				L.v("AdsMOGO SDK", "networkResult is " + networkResult);
				if ( networkResult == false ) {
					Thread.sleep(60 * 1000);
				} else {
					callback.onNetworkAvailable();
				}
				waiting = !networkResult;
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "JudgeNetworkRunnable error", e);
				return;
			}
		}
	}
	
}
