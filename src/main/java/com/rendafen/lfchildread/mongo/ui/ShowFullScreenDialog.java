/*
 * Each showFullAdDialog call builds a new dialog and the views inside it. Helper classes in this
 * package read and change the countdown state through package fields and the static setters. The
 * dialog is shown by a task posted to the main-looper handler, and showAndCountDown then resets
 * the elapsed seconds and starts a CountdownThread. closeDialog clears the counting flag before it
 * cancels the dialog.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;

/**
 * Shows an ad view in a full-screen translucent Dialog with a countdown line; the countdown
 * closes the dialog when timeMillis has run out, and a close button is added on request.
 * Closing reports to the adapter that is set: an automatic close when the countdown ran out,
 * else a normal close.
 */
public class ShowFullScreenDialog {
	private Activity activity;
	private Dialog dialog = null;
	private View adView;
	/**
	 * Bound to the activity's main looper, so posted work runs on the UI thread whichever thread
	 * posts it.
	 */
	Handler handler;
	TextView countdownText;

	/** How long the ad stays, in ms, and the seconds counted down so far. */
	int timeMillis = 5000;
	/**
	 * Reset to 0 each time the dialog is shown.
	 */
	int timeSeconds = 0;
	boolean isCountingDown = false;
	boolean firstShow = true;
	int keyPressCount = 0;
	int cancelState;
	MongoAdapter primaryAdapter;
	MongoAdapter secondaryAdapter;

	public ShowFullScreenDialog(Activity activity) {
		this.activity = activity;
		this.handler = new Handler(activity.getMainLooper());
	}

	/** A dialog whose close (button, Back, countdown) is reported to adapter. */
	public ShowFullScreenDialog(Activity activity, MongoAdapter adapter) {
		this(activity);
		this.primaryAdapter = adapter;
	}

	/**
	 * Builds the dialog around the view and shows it from the handler; withClose adds a close
	 * button at the top right.
	 */
	public void showFullAdDialog(View view, boolean withClose) {
		// With no view or activity nothing is built, so the dialog stays null and a later
		// showAndCountDown also does nothing.
		if (view == null || this.activity == null) {
			return;
		}
		this.adView = view;
		this.dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		RelativeLayout layout = new RelativeLayout(this.activity);
		layout.setBackgroundColor(Color.TRANSPARENT);
		// -1 is MATCH_PARENT, so the ad view fills the dialog; -2 below is WRAP_CONTENT.
		layout.addView(view, new RelativeLayout.LayoutParams(-1, -1));

		this.countdownText = new TextView(this.activity);
		this.countdownText.setTextColor(Color.WHITE);
		this.countdownText.setBackgroundColor(Color.argb(100, 0, 0, 0));
		// Shows whole seconds of timeMillis: 5000 gives 5, and 5500 would also give 5.
		this.countdownText.setText("广告将在" + this.timeMillis / 1000 + "秒以后关闭");
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layout.addView(this.countdownText, textParams);

		if (withClose) {
			Button closeButton = new Button(this.activity);
			closeButton.setText("关闭");
			closeButton.setOnClickListener(new FullScreenCloseListener(this));
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			layout.addView(closeButton, closeParams);
		}
		this.dialog.setContentView(layout);
		// The key listener is set every time, with or without an adapter.
		this.dialog.setOnKeyListener(new FullScreenKeyListener(this));
		// Only one cancel listener is set: the primary adapter's if there is one, else the
		// secondary's, else none, and then a cancel reports nothing.
		if (this.primaryAdapter != null) {
			this.dialog.setOnCancelListener(new FullScreenCancelListener(this));
		} else if (this.secondaryAdapter != null) {
			this.dialog.setOnCancelListener(new SecondaryCancelListener(this));
		}
		// The dialog is shown through FullScreenActionTask with code 2, posted to the handler, so
		// this method returns before the dialog appears.
		this.handler.post(new FullScreenActionTask(this, 2));
	}

	/** Stops the countdown and cancels the dialog, which reports the close. */
	public void closeDialog() {
		this.isCountingDown = false;
		if (this.dialog != null && this.dialog.isShowing()) {
			// cancel, unlike dismiss, runs the cancel listener set in showFullAdDialog, which is
			// where a close gets reported.
			this.dialog.cancel();
		}
	}

	static void setKeyPressCount(ShowFullScreenDialog dialog, int keyPressCount) {
		dialog.keyPressCount = keyPressCount;
	}

	/** Loads the URL into the dialog's view when that is a WebView. */
	static void loadUrl(ShowFullScreenDialog dialog, String url) {
		if (dialog.adView instanceof WebView) {
			((WebView) dialog.adView).loadUrl(url);
		}
	}

	static void setFirstShow(ShowFullScreenDialog dialog, boolean firstShow) {
		dialog.firstShow = firstShow;
	}

	static void setCancelState(ShowFullScreenDialog dialog, int cancelState) {
		dialog.cancelState = cancelState;
	}

	/** Shows the dialog and starts the countdown, unless the activity is going or it shows. */
	static void showAndCountDown(ShowFullScreenDialog dialog) {
		// Returns if no dialog was built, the activity is finishing, or the dialog is already
		// showing, so a second call cannot start a second countdown.
		if (dialog.dialog == null || dialog.activity.isFinishing() || dialog.dialog.isShowing()) {
			return;
		}
		dialog.dialog.show();
		// The elapsed seconds restart at 0 before the thread starts, so a dialog shown again
		// counts from the beginning.
		dialog.timeSeconds = 0;
		dialog.isCountingDown = true;
		new CountdownThread(dialog).start();
	}
}
