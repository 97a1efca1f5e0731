// Stand-in for an outside ad SDK (can't be had here): the poster's listener.
package com.mobisage.android;

public interface MobiSageAdPosterListener {
	void onMobiSagePosterClick();

	void onMobiSagePosterClose();

	void onMobiSagePosterError();

	void onMobiSagePosterPreShow();
}
