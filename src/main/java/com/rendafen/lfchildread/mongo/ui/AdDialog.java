/*
 * Wraps an ad view in a full-screen translucent Dialog, optionally with a close button at the top
 * right, and routes back presses, close clicks and cancellation to a MongoAdapter. createDialog
 * builds the dialog, show puts it on screen, and dismiss cancels it and drops the reference, so
 * show needs a new createDialog after each dismiss. setAdapter has to run before createDialog,
 * because the cancel listener is attached only when an adapter is already set. DialogKeyListener,
 * DialogCloseListener and DialogCancelListener read and write the package-visible fields adapter,
 * firstShow, keyPressCount and cancelState directly.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.io.InputStream;

public final class AdDialog {
	private Activity activity;
	private Handler handler;
	MongoAdapter adapter;
	/**
	 * Null until createDialog gets a non-null view, and set back to null by dismiss.
	 */
	private Dialog dialog = null;

	boolean firstShow = true;
	int keyPressCount = 0;
	int cancelState;
	private int counter;
	/**
	 * Cached across createDialog calls, so the image is read only once.
	 */
	private BitmapDrawable closeIcon;

	public AdDialog(Activity activity) {
		this.activity = activity;
		this.counter = 0;
		this.handler = new Handler(activity.getMainLooper());
	}

	public final void show() {
		if ((this.activity == null) || (this.activity.isFinishing())
				|| (this.dialog == null) || (this.dialog.isShowing()))
			return;
		this.dialog.show();
	}

	public final void createDialog(View view, boolean withClose) {
		if (view != null) {
			this.dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			RelativeLayout layout = new RelativeLayout(
					this.activity);
			layout.setBackgroundColor(Color.TRANSPARENT);
			layout.addView(view,
					new RelativeLayout.LayoutParams(-1, -1));
			if (withClose) {
				InputStream closeBtnPng = null;
				try {
					ImageButton closeButton = new ImageButton(
							this.activity);
					// The button is 60 px square unless the icon is loaded in this call, in which
					// case its bitmap width is used for both sides.
					int size = 60;
					if (this.closeIcon == null) {
						InputStream close = getClass().getResourceAsStream(
								"/com/rendafen/lfchildread/mongo/assets/adsmogo_rm_closeBtn.png");
						if (close == null)
							close = MongoUtilTool.openAsset(
									this.activity, "adsmogo_rm_closeBtn.png");
						closeBtnPng = close;
						this.closeIcon = new BitmapDrawable(closeBtnPng);
						size = this.closeIcon.getBitmap().getWidth();
						closeBtnPng.close();
					}
					RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
							size, size);
					closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					closeButton
							.setBackgroundDrawable(this.closeIcon);
					closeButton
							.setOnClickListener(new DialogCloseListener(this));
					layout.addView(closeButton,
							closeParams);
				} catch (Exception e) {
					// A failure here leaves the dialog without a close button, and the ad view is
					// still set as content.
					e.printStackTrace();
				}
			}
			this.dialog.setContentView(layout);
			this.dialog.setOnKeyListener(new DialogKeyListener(this));
			if (this.adapter != null) {
				this.dialog
						.setOnCancelListener(new DialogCancelListener(this));
				return;
			}
		}
	}

	/**
	 * @param adapter
	 *            the adapter to set
	 */
	public final void setAdapter(MongoAdapter adapter) {
		this.adapter = adapter;
	}

	public final void dismiss() {
		if (this.dialog != null) {
			if (this.firstShow)
				this.firstShow = false;
		}

		if ((this.dialog != null) && (this.dialog.isShowing())) {
			this.dialog.cancel();
			this.dialog = null;
		}
	}

}
