// Stand-in for an outside ad SDK's banner view (the SDK can't be had here; the ad service is not
// rebuilt). It takes the key, shows a plain placeholder (a coloured box with a word) and calls the
// listeners back on the main looper as the SDK would.
package com.adwo.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdwoAdView extends RelativeLayout {
	/** Error code of a request made without a key. */
	static final int NO_KEY = 1;

	static byte setting;

	private String key;
	private c adListener;
	private d requestListener;
	private boolean stopped;

	/** A setting byte of the SDK, kept for every later view. */
	public static void a(byte value) {
		setting = value;
	}

	public AdwoAdView(Context context, String key, boolean test, int refresh) {
		super(context);
		this.key = key;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				load();
			}
		});
	}

	public void a(c listener) {
		adListener = listener;
	}

	public void a(d listener) {
		requestListener = listener;
	}

	void load() {
		if (adListener == null) {
			return;
		}
		if (TextUtils.isEmpty(key)) {
			adListener.onFailedToReceiveAd(this, new i(NO_KEY, "no key"));
			return;
		}
		View ad = placeholder(getContext(), "AD", Color.rgb(0, 120, 200));
		ad.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// the ad opens its page: the view stops requesting until the host has focus again
				stopped = true;
				if (requestListener != null) {
					requestListener.onAdStopRequesting();
				}
			}
		});
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		adListener.onReceiveAd(this);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && stopped) {
			stopped = false;
			if (requestListener != null) {
				requestListener.onAdResumeRequesting();
			}
		}
	}

	/** The placeholder ad: one solid box with a word. */
	static TextView placeholder(Context context, String word, int colour) {
		TextView view = new TextView(context);
		view.setText(word);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(colour);
		view.setMinimumWidth(320);
		view.setMinimumHeight(50);
		return view;
	}
}
