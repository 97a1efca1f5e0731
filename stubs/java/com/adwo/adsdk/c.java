// Stand-in for an outside ad SDK (can't be had here): the banner's result listener.
package com.adwo.adsdk;

public interface c {
	void onReceiveAd(AdwoAdView view);

	void onFailedToReceiveAd(AdwoAdView view, i error);
}
