/*
 * WebView with JavaScript turned on that carries its own small close button as a child view. The
 * button starts hidden, and a caller shows it with setCloseButtonVisibility. A tap on it goes to
 * the listener's onDefaultClose, and the boolean that call returns is ignored.
 */
package com.rendafen.lfchildread.mongo.mriad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * The rich-media ad view: a WebView showing the creative, with a close button in its top left
 * corner (hidden until the ad shows it). The close button asks the listener to close the ad.
 */
public class MongoRMWebView extends WebView implements View.OnClickListener {

	/** What the ad's host hears from the rich-media view. */
	public interface MongoRmViewListener {
		boolean onExpand();

		boolean onDefaultClose();

		boolean onExpandClose();

		boolean onResize();

		boolean onResizeClose();

		void handleRequest(String url);

		void onAdSucceed();

		void onAdFailure();

		void onAdStart();

		void onAdStop();
	}

	private MongoRmViewListener listener;
	private TextView closeButton;

	public MongoRMWebView(Context context, MongoRmViewListener listener) {
		super(context);
		this.listener = listener;
		getSettings().setJavaScriptEnabled(true);
		closeButton = new TextView(context);
		closeButton.setText("X");
		closeButton.setTextColor(Color.WHITE);
		closeButton.setBackgroundColor(Color.DKGRAY);
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(this);
		// WebView places its children with AbsoluteLayout params: here a 48 by 48 pixel square at
		// x 0, y 0.
		addView(closeButton, new AbsoluteLayout.LayoutParams(48, 48, 0, 0));
	}

	public void setCloseButtonVisibility(int visibility) {
		closeButton.setVisibility(visibility);
	}

	/** The close button. */
	public void onClick(View view) {
		// With no listener, a tap on the button does nothing.
		if (listener != null) {
			listener.onDefaultClose();
		}
	}
}
