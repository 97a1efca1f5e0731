// Stand-in for an outside ad SDK (can't be had here): the banner's listener.
package com.mobisage.android;

public interface MobiSageAdBannerListener {
	void onMobiSageBannerClick(MobiSageAdBanner banner);

	void onMobiSageBannerClose(MobiSageAdBanner banner);

	void onMobiSageBannerError(MobiSageAdBanner banner);

	void onMobiSageBannerHide(MobiSageAdBanner banner);

	void onMobiSageBannerHideWindow(MobiSageAdBanner banner);

	void onMobiSageBannerPopupWindow(MobiSageAdBanner banner);

	void onMobiSageBannerShow(MobiSageAdBanner banner);
}
