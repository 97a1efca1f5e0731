// Stand-in for an outside ad SDK (can't be had here; the ad service is not rebuilt): keeps the
// publisher key the ads are requested with, and makes the plain placeholder ad they show.
package com.mobisage.android;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MobiSageManager {
	private static MobiSageManager instance;

	private String key;

	public static synchronized MobiSageManager getInstance() {
		if (instance == null) {
			instance = new MobiSageManager();
		}
		return instance;
	}

	public void initMobiSageManager(Context context, String key) {
		this.key = key;
	}

	/** An ad can be requested only with a key. */
	boolean hasKey() {
		return !TextUtils.isEmpty(key);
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

	static void remove(View view) {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
