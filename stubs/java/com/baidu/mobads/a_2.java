// Stand-in for an outside ad SDK's banner loader (can't be had here; the ad service is not
// rebuilt). It puts a placeholder AdView in the container, or fails when the app id or secret is
// missing; a tap is a click. Callbacks come on the main looper after the constructor.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class a_2 {
	/** The name of the app's id setting the host gives; kept, the stand-in reads no setting. */
	static String idName;

	public static void a(String name) {
		idName = name;
	}

	public a_2(Context context, final RelativeLayout container, final RelativeLayout.LayoutParams params, final c listener) {
		final AdView view = new AdView(context, "AD", Color.rgb(0, 80, 220));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onAdClick(new JSONObject());
			}
		});
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!AdView.usable(AdView.appId, AdView.appSecret)) {
					listener.onAdFailed("app id or secret missing");
					return;
				}
				container.addView(view, params);
				listener.onAdReady(view);
				listener.onAdShow(new JSONObject());
			}
		});
	}
}
