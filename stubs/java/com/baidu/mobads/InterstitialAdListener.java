// Stand-in for an outside ad SDK (can't be had here): the interstitial's listener.
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdReady();

	void onAdClick(InterstitialAd ad);

	void onAdFailed(String reason);

	void onAdPresent();

	void onAdDismissed();
}
