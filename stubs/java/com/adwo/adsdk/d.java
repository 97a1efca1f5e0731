// Stand-in for an outside ad SDK (can't be had here): the banner's request-state listener.
package com.adwo.adsdk;

public interface d {
	void onAdStopRequesting();

	void onAdResumeRequesting();
}
