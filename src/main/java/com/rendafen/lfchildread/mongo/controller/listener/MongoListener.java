package com.rendafen.lfchildread.mongo.controller.listener;

/**
 * The host's listener of a banner.
 */
public interface MongoListener {

	/** The SDK's dialog was closed. */
	void onCloseMogoDialog();

	/** The close button of the banner was pressed; true keeps the ad. */
	boolean onCloseAd();
}
