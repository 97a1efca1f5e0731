// Stand-in for an outside ad SDK (can't be had here): the full-screen ad's listener.
package com.adwo.adsdk;

public interface l {
	void onReceiveAd();

	void onFailedToReceiveAd(i error);

	void onLoadAdComplete();

	void onAdDismiss();
}
