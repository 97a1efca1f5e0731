package com.rendafen.lfchildread.mongo.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.rendafen.lfchildread.stubs.AdServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the ad SDK example under Robolectric against the stand-in ad server: AdExampleActivity
 * places a banner, the run prints what the banner shows and what was reported, and writes a PNG
 * of the screen to target/ad-example.png.
 * Run: mvn -q -B test -Dtest=AdExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdExampleRun {

	@Test
	public void run() throws Exception {
		AdServerStandIn server = new AdServerStandIn(new File("stubs/configs")).start();
		try {
			AdExampleActivity activity = Robolectric.buildActivity(AdExampleActivity.class).setup().get();
			for (int i = 0; i < 200 && (activity.events.isEmpty() || server.count("/rib") == 0); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			System.out.println("Banner of " + AdExampleActivity.DEFAULT_APP_ID + ":");
			for (String event : activity.events) {
				System.out.println("  " + event);
			}
			printViews(activity.banner, "  ");
			System.out.println("Requests the ad server received:");
			for (String request : server.received()) {
				System.out.println("  " + request);
			}
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/ad-example.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen written to " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void printViews(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
				+ (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
