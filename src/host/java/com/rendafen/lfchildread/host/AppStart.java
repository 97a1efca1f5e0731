/*
 * Starts the app as a launcher would, inside a Robolectric test, and reports what ends up on its
 * first screen. start first registers storage figures, so they are in place when activity setup
 * runs. It then resolves and builds the launcher activity and pumps the main looper so background
 * work can post its results. Last, it walks the view tree through printTexts and renders the decor
 * view into a PNG, once the looper has been drained.
 */
package com.rendafen.lfchildread.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The app's start here: Robolectric hosts it. Launches the launcher activity of the app's own
 * manifest, lets its loading thread and handler finish, prints the texts on screen and writes a
 * PNG of the screen to target/screen.png. Run: mvn -q -B test -Dtest=AppStart
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// the device: mounted external storage with this machine's disk figures
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File storage = Environment.getExternalStorageDirectory();
		// StatFs gets block counts in 4096-byte blocks from this machine's disk. A 512 GiB total
		// gives 134217728 blocks. Free blocks are set to 0 and available blocks come from the
		// usable space.
		ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / 4096), 0,
				(int) (storage.getUsableSpace() / 4096));
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the app's own manifest, so no activity class is named here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class activityClass = Class.forName(launch.getComponent().getClassName());
		Activity activity = (Activity) Robolectric.buildActivity(activityClass, launch).setup().get();
		// Forty rounds of 50 ms give background threads about two seconds of wall time. Each idle
		// then runs whatever they posted to the main looper.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + activityClass.getName() + ", on screen:");
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	/**
	 * Depth-first walk that skips any view that is not VISIBLE, along with its whole subtree, and
	 * leaves out empty texts.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
