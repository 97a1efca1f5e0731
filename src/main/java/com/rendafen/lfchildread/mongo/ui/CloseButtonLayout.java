/*
 * Builds a RelativeLayout that holds the MongoLayout's close button. The button and its layout
 * params are created on the layout the first time and reused after that, so every container shares
 * them.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * The close container of an ad whose size is not known yet: the layout lays it full width with its
 * right edge on the ad's, and the close button sits at its right, centred vertically.
 */
final class CloseButtonLayout extends RelativeLayout {

	public CloseButtonLayout(MongoLayout layout, Activity activity, ViewGroup adView, Activity activity2, RelativeLayout superView) {
		super(activity);
		// The same button is reused, so it must have no parent when this constructor runs, or
		// addView throws IllegalStateException.
		if (layout.closeButton == null) {
			layout.closeButton = new Button(activity);
			layout.closeButton.setBackgroundDrawable(layout.closeDrawable);
		}
		if (layout.closeButtonParams == null) {
			// The button takes the close image's bitmap size in pixels, which relies on
			// closeDrawable having been loaded by the init runnable.
			Bitmap bitmap = layout.closeDrawable.getBitmap();
			layout.closeButtonParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
			// -1 is the "true" value RelativeLayout uses for a rule that has no anchor view.
			layout.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			layout.closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		this.addView(layout.closeButton, layout.closeButtonParams);
	}
}
