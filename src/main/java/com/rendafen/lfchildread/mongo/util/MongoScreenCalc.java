/*
 * Stateless helpers over the current DisplayMetrics; the Activity overloads only fetch the density
 * or metrics and pass them on.
 */
package com.rendafen.lfchildread.mongo.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen maths: density, dp to pixels, screen size and the ad image size bucket.
 */
public final class MongoScreenCalc {

	public static double getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int convertToScreenPixels(int dp, double density) {
		// Adding 0.5 before the truncating cast rounds to the nearest pixel: 33 dp at density 1.5
		// is 49.5, and adding 0.5 gives 50.
		return (int) (dp * density + 0.5);
	}

	public static int convertToScreenPixels(int dp, Activity activity) {
		return convertToScreenPixels(dp, getDensity(activity));
	}

	/** Width and height of the screen in pixels. */
	public static int[] getWidthAndHeight(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * Image size bucket for the screen's width in dp: 1 small (under 480), 2 normal (under 720),
	 * 3 large.
	 */
	public static int getPngSize(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Uses the shorter side, so rotation doesn't change the bucket: 1080 by 1920 at density 3
		// is 360 dp, which is bucket 1.
		int widthDp = (int) (Math.min(dm.widthPixels, dm.heightPixels) / dm.density);
		return widthDp < 480 ? 1 : widthDp < 720 ? 2 : 3;
	}
}
