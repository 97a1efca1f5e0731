// Stand-in for an outside ad SDK's banner view (can't be had here; the ad service is not
// rebuilt): a plain placeholder, one coloured box with a word. It also keeps the banner's app id
// and secret, without which no banner is served.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
	static String appId;
	static String appSecret;

	AdView(Context context, String word, int colour) {
		super(context);
		setText(word);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setBackgroundColor(colour);
		setMinimumWidth(320);
		setMinimumHeight(50);
	}

	public static void a(Context context, String id) {
		appId = id;
	}

	public static void b(Context context, String secret) {
		appSecret = secret;
	}

	static boolean usable(String id, String secret) {
		return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(secret);
	}

	static void remove(View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
