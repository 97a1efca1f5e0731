// Stand-in for an outside ad SDK's splash (can't be had here; the ad service is not rebuilt). It
// fails without a key or a container, else shows a plain placeholder in the container and closes
// it after a few seconds or on a tap. Callbacks come on the main looper after the constructor.
package com.mobisage.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class MobiSageAdSplash {
	/** How long the splash stays, in ms. */
	static final int SHOW_TIME = 3000;

	private Handler handler = new Handler(Looper.getMainLooper());
	private View splash;
	private MobiSageAdSplashListener listener;

	private final Runnable close = new Runnable() {
		public void run() {
			MobiSageManager.remove(splash);
			if (listener != null) {
				listener.onMobiSageSplashClose();
			}
		}
	};

	public MobiSageAdSplash(Activity activity, final ViewGroup container, byte mode) {
		splash = MobiSageManager.placeholder(activity, "SPLASH", Color.rgb(230, 180, 0));
		splash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.removeCallbacks(close);
				close.run();
			}
		});
		handler.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (container == null || !MobiSageManager.getInstance().hasKey()) {
					listener.onMobiSageSplashError();
					return;
				}
				container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				listener.onMobiSageSplashShow();
				handler.postDelayed(close, SHOW_TIME);
			}
		});
	}

	public void setMobiSageAdSplashListener(MobiSageAdSplashListener listener) {
		this.listener = listener;
	}

	public void destroyAdView() {
		listener = null;
		handler.removeCallbacks(close);
		MobiSageManager.remove(splash);
	}
}
