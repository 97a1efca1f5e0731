// Stand-in for an outside ad SDK's full-screen poster (can't be had here; the ad service is not
// rebuilt). It fails without a key, else is ready to show; show() covers the activity with a plain
// placeholder; a tap is a click, which closes it. Callbacks come on the main looper.
package com.mobisage.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class MobiSageAdPoster {
	private Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private View poster;
	private MobiSageAdPosterListener listener;

	public MobiSageAdPoster(Activity activity) {
		this.activity = activity;
		handler.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (MobiSageManager.getInstance().hasKey()) {
					listener.onMobiSagePosterPreShow();
				} else {
					listener.onMobiSagePosterError();
				}
			}
		});
	}

	public void setMobiSageAdPosterListener(MobiSageAdPosterListener listener) {
		this.listener = listener;
	}

	public void show() {
		poster = MobiSageManager.placeholder(activity, "POSTER", Color.rgb(200, 0, 120));
		poster.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobiSageManager.remove(poster);
				if (listener != null) {
					listener.onMobiSagePosterClick();
					listener.onMobiSagePosterClose();
				}
			}
		});
		activity.addContentView(poster, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
