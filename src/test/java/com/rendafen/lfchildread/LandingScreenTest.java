/*
 * Robolectric tests of the landing screen: the playlist list, the paged grid of episodes with its
 * page label and buttons, a touch on a cell, and the two-press back exit. The static startLanding
 * is shared with the other screen tests; it builds the activity and polls until its loading work
 * has produced pageViews.
 */
package com.rendafen.lfchildread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendafen.lfchildread.android.R;
import com.rendafen.lfchildread.b.Episode;
import com.rendafen.lfchildread.c.StorageUtil;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LandingScreenTest {
	LFLandingActivity activity;

	@Before
	public void start() throws Exception {
		activity = startLanding();
	}

	/** Starts the landing screen and waits for its loading thread and handler. */
	static LFLandingActivity startLanding() throws InterruptedException {
		LFLandingActivity activity = Robolectric.buildActivity(LFLandingActivity.class).setup().get();
		// Polls at most 100 times, 20 ms apart, for about two seconds, idling the main looper each
		// time so posts from the loading thread run; it returns even if pageViews is still null.
		for (int i = 0; i < 100 && activity.pageViews == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	String label() {
		return ((TextView) activity.findViewById(R.id.pageNumView)).getText().toString();
	}

	ListView playlistView() {
		return (ListView) activity.findViewById(R.id.playlistView);
	}

	@Test
	public void startListsPlaylistsAndFirstPage() {
		assertEquals(3, playlistView().getAdapter().getCount());
		assertEquals("儿歌", ((TextView) playlistView().getChildAt(1)).getText().toString());
		GridView page = (GridView) activity.pageViews.get(0);
		// Expects the first playlist to hold a single episode, so one cell on one page.
		assertEquals(1, page.getAdapter().getCount());
		assertEquals("第1/1页", label());
		assertTrue(((TextView) activity.findViewById(R.id.sdcard_text)).getText().toString().startsWith("空间提示"));
	}

	@Test
	public void tappingPlaylistRebuildsPagesAndSelectsIt() {
		ListView list = playlistView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.pageViews.size());
		assertEquals(4, ((GridView) activity.pageViews.get(1)).getAdapter().getCount());
		assertEquals("第1/2页", label());
		assertTrue(list.getChildAt(1).isActivated());
		assertFalse(list.getChildAt(0).isActivated());
		// Only the first playlist keeps the trash visible; reselecting it shows the trash again at
		// once, without idling.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.trash).getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.trash).getVisibility());
	}

	@Test
	public void pageButtonsAndSwipeMoveBetweenPages() {
		ListView list = playlistView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		// No idle is needed: a button click moves the page and updates the label and buttons at
		// once.
		activity.nextPageButton.performClick();
		assertEquals("第2/2页", label());
		assertFalse(activity.nextPageButton.isEnabled());
		assertTrue(activity.previousPageButton.isEnabled());
		activity.previousPageButton.performClick();
		assertEquals("第1/2页", label());
		assertFalse(activity.previousPageButton.isEnabled());
		assertTrue(activity.nextPageButton.isEnabled());
		// Setting the pager's item directly, as a swipe does, changes the label only after the
		// looper idles.
		activity.episodeViewPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第2/2页", label());
		assertFalse(activity.nextPageButton.isEnabled());
	}

	/**
	 * NATIVE graphics lays out real sizes, so the touch coordinates and cell heights below are
	 * meaningful.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tapOnCellBelowDownloadedOneActsOnItsOwnEpisode() throws Exception {
		// An empty e02 file makes that episode count as downloaded before the screen loads, which
		// is why startLanding is called again.
		new File(StorageUtil.getVideoDir(), "e02.mp4").createNewFile();
		activity = startLanding();
		// Discards every AsyncTask, so the tap's download never runs and the episode stays queued.
		ShadowPausedAsyncTask.overrideExecutor(task -> {});
		ListView list = playlistView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		GridView page = (GridView) activity.pageViews.get(0);
		// the downloaded e02 above, the online e04 below: a tap on e04's title
		View cell = page.getChildAt(2);
		View title = cell.findViewById(R.id.episode_title);
		// Cell offset plus title offset plus half the title's size gives the title's centre in the
		// grid's own coordinates, where the touch is dispatched.
		float x = cell.getLeft() + title.getLeft() + title.getWidth() / 2f;
		float y = cell.getTop() + title.getTop() + title.getHeight() / 2f;
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		// A down and an up 50 ms apart make a tap; idling for one second lets its click and any
		// delayed work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// No activity was started: the tap acted on e04, which only queues, rather than on the
		// downloaded e02 above it.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(((Episode) page.getAdapter().getItem(2)).queued);
		// every cell, queued or downloaded, has one height, and the page holds them
		for (int i = 1; i < 4; i++) {
			assertEquals(page.getChildAt(0).getHeight(), page.getChildAt(i).getHeight());
		}
		assertTrue(page.getChildAt(3).getBottom() <= page.getHeight());
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishes() {
		activity.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Called right after the first press, well within two seconds, with no clock advanced
		// between the two.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
