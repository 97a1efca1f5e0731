// Stand-in for an outside ad SDK (can't be had here): the banner's listener.
package com.baidu.mobads;

import org.json.JSONObject;

public interface c {
	void onAdClick(JSONObject info);

	void onAdFailed(String reason);

	void onAdReady(AdView view);

	void onAdShow(JSONObject info);

	void onAdSwitch();

	void onVideoClickAd();

	void onVideoClickClose();

	void onVideoClickReplay();

	void onVideoError();

	void onVideoFinish();

	void onVideoStart();
}
