// Stand-in for an outside ad SDK's interstitial (can't be had here; the ad service is not
// rebuilt). It loads when asked, failing when the app id or secret is missing; shown, it covers
// the activity with a plain placeholder; a tap is a click, which closes it. Callbacks come on the
// main looper.
package com.baidu.mobads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class d extends InterstitialAd {
	static String appId;
	static String appSecret;

	private InterstitialAdListener listener;
	private boolean ready;

	public d(Activity activity) {
	}

	public static void a(Activity activity, String id) {
		appId = id;
	}

	public static void b(Activity activity, String secret) {
		appSecret = secret;
	}

	public void a(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void a() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ready = AdView.usable(appId, appSecret);
				if (listener == null) {
					return;
				}
				if (ready) {
					listener.onAdReady();
				} else {
					listener.onAdFailed("app id or secret missing");
				}
			}
		});
	}

	/** Shows the loaded ad over the activity. */
	public void a(Activity host) {
		if (!ready) {
			return;
		}
		ready = false;
		final AdView view = new AdView(host, "FULL SCREEN AD", Color.rgb(160, 0, 200));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AdView.remove(view);
				if (listener != null) {
					listener.onAdClick(d.this);
					listener.onAdDismissed();
				}
			}
		});
		host.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (listener != null) {
			listener.onAdPresent();
		}
	}
}
