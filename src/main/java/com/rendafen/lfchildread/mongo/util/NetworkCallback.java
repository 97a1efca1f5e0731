/*
 * Receives a single notice from NetworkJudgeRunnable when its polling finds the network available.
 */
package com.rendafen.lfchildread.mongo.util;

public interface NetworkCallback {
	/**
	 * Called once the network is available.
	 */
	void onNetworkAvailable();
}
