/*
 * Robolectric tests of the landing screen's delete mode on the first playlist. The trash button
 * toggles the mode and its icon, and a visible mark on a cell deletes that episode's file and list
 * entry. Other playlists hide both the button and the marks.
 */
package com.rendafen.lfchildread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendafen.lfchildread.android.R;
import com.rendafen.lfchildread.b.Category;
import com.rendafen.lfchildread.b.Episode;
import com.rendafen.lfchildread.c.StorageUtil;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeleteModeTest {
	LFLandingActivity activity;
	View trash;

	@Before
	public void start() throws Exception {
		// four downloaded episodes join the bundled one in the first playlist: two pages
		for (int i = 2; i <= 5; i++) {
			new File(StorageUtil.getVideoDir(), "e0" + i + ".mp4").createNewFile();
		}
		activity = LandingScreenTest.startLanding();
		trash = activity.findViewById(R.id.trash);
	}

	View deleteMark(int page, int cell) {
		// Idles the main looper first, so pending page and cell builds are done before the cell is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return ((GridView) activity.pageViews.get(page)).getChildAt(cell).findViewById(R.id.episode_delete);
	}

	int trashIcon() {
		// Compares icons by the resource id the background drawable was made from.
		return shadowOf(trash.getBackground()).getCreatedFromResId();
	}

	@Test
	public void deleteModeRemovesEpisodeFromCell() {
		assertEquals(View.INVISIBLE, deleteMark(1, 0).getVisibility());
		trash.performClick();
		assertEquals(R.drawable.trashcan_full, trashIcon());
		ArrayList episodes = ((Category) activity.playlists.get(0)).episodes;
		// Five episodes at four per page put index 4 alone on page 1, cell 0, which is the cell
		// whose mark is tapped.
		Episode episode = (Episode) episodes.get(4);
		View mark = deleteMark(1, 0);
		assertEquals(View.VISIBLE, mark.getVisibility());
		mark.performClick();
		assertFalse(new File(StorageUtil.getVideoDir(), episode.name + ".mp4").exists());
		assertFalse(episodes.contains(episode));
		assertEquals(4, episodes.size());
		// With four episodes left only one page remains, so the label counts one page of one.
		assertEquals("第1/1页", ((TextView) activity.findViewById(R.id.pageNumView)).getText().toString());
		trash.performClick();
		assertEquals(R.drawable.trashcan_empty, trashIcon());
		assertEquals(View.INVISIBLE, deleteMark(0, 3).getVisibility());
	}

	@Test
	public void otherPlaylistsOfferNoDelete() {
		trash.performClick();
		ListView list = (ListView) activity.findViewById(R.id.playlistView);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(View.INVISIBLE, trash.getVisibility());
		assertEquals(View.INVISIBLE, deleteMark(0, 0).getVisibility());
		// Switching playlists hides the trash and the marks but leaves deleteMode on.
		assertTrue(activity.deleteMode);
	}
}
