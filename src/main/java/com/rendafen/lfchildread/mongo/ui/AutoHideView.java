/*
 * Draws the bar as a rectangle in a fixed blue over the progress share of the view's width; each
 * setProgress call sets the visibility and asks for a redraw.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The landing page's loading strip along the top: it draws the progress as a bar, shows itself
 * while a page loads and hides itself at 100.
 */
public class AutoHideView extends View {

	private int progress = 0;
	private Paint paint = new Paint();

	public AutoHideView(Context context) {
		super(context);
		paint.setColor(Color.rgb(51, 153, 255));
	}

	public void setProgress(int progress) {
		this.progress = progress;
		setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer arithmetic: at width 720 and progress 35 the bar is 720*35/100 = 252 pixels
		// wide; any progress of 100 or more has already hidden the view.
		canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), paint);
	}
}
