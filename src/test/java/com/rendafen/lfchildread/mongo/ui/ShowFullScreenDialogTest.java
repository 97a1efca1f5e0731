/*
 * Robolectric tests of how ShowFullScreenDialog reports its close. show builds a host activity and
 * an adapter whose interstitial-closed listener records "user" or "auto" in a shared list, then
 * opens the dialog with a given countdown. Each test ends the dialog one way and checks the single
 * recorded kind and that the dialog is no longer showing.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.MongoInterstitialCloseedListener;
import com.rendafen.lfchildread.mongo.model.obj.Ration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen dialog reports how it closed: the countdown running out is an automatic
 * close, the close button a normal one.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowFullScreenDialogTest {

	/**
	 * JUnit makes a new test instance per test, so this list starts empty in each one.
	 */
	private final List<String> closes = new ArrayList<String>();

	/**
	 * secondaryAdapter and timeMillis must be set before showFullAdDialog. Idling the main looper
	 * lets the show run before the assertion.
	 */
	private ShowFullScreenDialog show(int timeMillis) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MongoAdapter adapter = new MongoAdapter(null, new Ration()) {
			public void handle() {}
			public void finish() {}
			public Ration click() { return null; }
		};
		adapter.setMongoInterstitialCloseedListener(new MongoInterstitialCloseedListener() {
			public void onInterstitialCloseed() { closes.add("user"); }
			public void onInterstitialAutomaticClosingCloseed() { closes.add("auto"); }
		});
		ShowFullScreenDialog dialog = new ShowFullScreenDialog(activity);
		dialog.secondaryAdapter = adapter;
		dialog.timeMillis = timeMillis;
		dialog.showFullAdDialog(new View(activity), true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return dialog;
	}

	/**
	 * Depth-first search that returns the first Button in child order; closeButtonIsAUserClose
	 * takes that Button to be the close button.
	 */
	private static Button find(View view) {
		if (view instanceof Button) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button b = find(((ViewGroup) view).getChildAt(i));
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void countdownEndIsAnAutomaticClose() throws Exception {
		ShowFullScreenDialog dialog = show(1000);
		// With 1000 ms the loop allows up to 60 rounds of 50 ms, 3 seconds, idling each round.
		// Exactly one "auto" must be recorded and the countdown flag cleared.
		for (int i = 0; i < 60 && closes.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[auto]", closes.toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(dialog.isCountingDown);
	}

	@Test
	public void closeButtonIsAUserClose() {
		ShowFullScreenDialog dialog = show(5000);
		// 5000 ms shows as 5 seconds in the countdown text.
		assertEquals("广告将在5秒以后关闭", dialog.countdownText.getText().toString());
		Dialog shown = ShadowDialog.getLatestDialog();
		// A click must record exactly one "user" and no "auto", and hide the dialog.
		find(shown.getWindow().getDecorView()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[user]", closes.toString());
		assertFalse(shown.isShowing());
	}
}
