// Stand-in for an outside ad SDK's banner (can't be had here; the ad service is not rebuilt): a
// plain placeholder view; it fails without a key, else shows; a tap is a click. Callbacks come on
// the main looper after the constructor, as the SDK's do.
package com.mobisage.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MobiSageAdBanner {
	private Handler handler = new Handler(Looper.getMainLooper());
	private View adView;
	private MobiSageAdBannerListener listener;
	private int refreshInterval;

	public MobiSageAdBanner(Activity activity) {
		adView = MobiSageManager.placeholder(activity, "AD", Color.rgb(0, 150, 80));
		adView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onMobiSageBannerClick(MobiSageAdBanner.this);
				}
			}
		});
		// the ad is requested with the key set when the banner is made
		final boolean keyed = MobiSageManager.getInstance().hasKey();
		handler.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (keyed) {
					listener.onMobiSageBannerShow(MobiSageAdBanner.this);
				} else {
					listener.onMobiSageBannerError(MobiSageAdBanner.this);
				}
			}
		});
	}

	/** Seconds between ads; 0 shows one ad only. */
	public void setAdRefreshInterval(int seconds) {
		refreshInterval = seconds;
	}

	public void setMobiSageAdBannerListener(MobiSageAdBannerListener listener) {
		this.listener = listener;
	}

	public View getAdView() {
		return adView;
	}

	public void destroyAdView() {
		listener = null;
		MobiSageManager.remove(adView);
	}
}
