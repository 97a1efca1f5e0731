/*
 * Gives the MongoWebView toolbar buttons a pressed look and their actions: touch down swaps in the
 * pressed background, and touch up restores the normal one and runs the action for the view id.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rendafen.lfchildread.mongo.splash.MongoSplash;

/**
 * 按键监听
 * 
 * @Description: 控制栏上各按键的事件响应
 * 
 */
final class ButtonTouchListener implements View.OnTouchListener {
	/**
	 * webview对象
	 */
	private MongoWebView webView;

	/**
	 * 构造函数
	 * 
	 * @param webView
	 *            webview对象
	 */
	public ButtonTouchListener(MongoWebView webView) {
		this.webView = webView;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			((ImageView) view)
					.setBackgroundDrawable(this.webView.barBackgroundPressed);
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			((ImageView) view).setBackgroundDrawable(this.webView.barBackground);
			// Without an inner WebView the background still resets, but no action runs.
			if (this.webView.webView != null) {
				int id = view.getId();
				// Ids: 1 back, 2 forward, 3 reload, 4 share, 5 close (after notifying the splash
				// listener for a splash page), 6 stop and refresh the toolbar.
				if (id == 1) {
					this.webView.webView.goBack();
				} else if (id == 2) {
					this.webView.webView.goForward();
				} else if (id == 4) {
					MongoWebView.share(this.webView);
				} else if (id == 3) {
					this.webView.webView.reload();
				} else if (id == 6) {
					this.webView.webView.stopLoading();
					MongoWebView.updateToolbar(this.webView);
				} else if (id == 5) {
					if ((MongoSplash.listener != null)
							&& (this.webView.isSplash)) {
						MongoSplash.listener.onSplashClose();
					}
					this.webView.finish();
				}
			}
		}
		// Consuming every event keeps any click listener on the button from firing.
		return true;
	}
}
