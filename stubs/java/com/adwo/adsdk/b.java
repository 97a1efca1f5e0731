// Stand-in for an outside ad SDK's full-screen ad (the SDK can't be had here; the ad service is not
// rebuilt). It takes the key, makes a plain placeholder (a coloured box with a word), shows it in
// the view it is given and calls the listener back on the main looper as the SDK would. The entry
// form (1) closes by itself after a few seconds, like a splash; a tap closes any form.
package com.adwo.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class b {
	/** How long the entry form stays, in ms. */
	static final int ENTRY_TIME = 3000;

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private String key;
	private l listener;
	private byte form;
	private byte type;
	private View ad;

	private final Runnable close = new Runnable() {
		public void run() {
			dismiss();
		}
	};

	b(Context context) {
		this.context = context;
	}

	public static b a(Context context) {
		return new b(context);
	}

	public void a(String key, boolean test, l listener) {
		this.key = key;
		this.listener = listener;
	}

	/** The form: 0 intercept, 1 entry, 2 transposition. */
	public void b(byte form) {
		this.form = form;
	}

	/** The kind of ads wanted: 0 all, 1 apps, 2 no apps. */
	public void a(byte type) {
		this.type = type;
	}

	/** Requests an ad. */
	public void a() {
		handler.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(key)) {
					listener.onFailedToReceiveAd(new i(AdwoAdView.NO_KEY, "no key"));
				} else {
					listener.onReceiveAd();
				}
			}
		});
	}

	/** Loads the received ad's creative. */
	public void b() {
		handler.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				ad = AdwoAdView.placeholder(context, form == 1 ? "SPLASH" : "FULL SCREEN AD", form == 1 ? Color.rgb(230, 120, 0) : Color.rgb(120, 0, 200));
				ad.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				});
				listener.onLoadAdComplete();
			}
		});
	}

	/** Shows the loaded ad in the given view (or in its root view when it is no ViewGroup). */
	public void a(View view) {
		View parent = view instanceof ViewGroup ? view : view.getRootView();
		if (ad == null || !(parent instanceof ViewGroup)) {
			return;
		}
		((ViewGroup) parent).addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (form == 1) {
			handler.postDelayed(close, ENTRY_TIME);
		}
	}

	/** Releases the ad; no callback follows. */
	public void c() {
		listener = null;
		dismiss();
	}

	void dismiss() {
		handler.removeCallbacks(close);
		if (ad != null && ad.getParent() != null) {
			((ViewGroup) ad.getParent()).removeView(ad);
			if (listener != null) {
				listener.onAdDismiss();
			}
		}
	}
}
