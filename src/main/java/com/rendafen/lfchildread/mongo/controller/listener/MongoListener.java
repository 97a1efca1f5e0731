package com.rendafen.lfchildread.mongo.controller.listener;

/**
 * The host's listener of a banner.
 */
public interface MongoListener {

	/** The SDK's dialog was closed. */
	void onCloseMogoDialog();

	/** The close button of the banner was pressed; true keeps the ad. */
	boolean onCloseAd();

	/** The banner shows an ad of the named network. */
	void onReceiveAd(String adName);

	/** No network of the config had an ad this round; the banner tries again after a cycle. */
	void onFailedReceiveAd();

	/** The ad shown was clicked (told once per ad). */
	void onClickAd(String adName);
}
