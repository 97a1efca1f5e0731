// Stand-in for an outside ad SDK (can't be had here): the splash's listener.
package com.mobisage.android;

public interface MobiSageAdSplashListener {
	void onMobiSageSplashClose();

	void onMobiSageSplashError();

	void onMobiSageSplashShow();
}
