/*
 * Drives the movie screen from the landing screen under Robolectric. A tap on an episode cell
 * starts LFMovieActivity with the episode name as an extra. The tests then use the shadow
 * MediaPlayer to check which source was prepared, that playback starts, and how the controls, the
 * seek bar and the previous and next buttons behave. assertPlaying builds the expected source
 * itself and compares it with the shadow's, so each test first sets the media info provider and
 * the descriptor transform that DataSource equality depends on. The movie field must hold the
 * built activity before assertPlaying is called.
 */
package com.rendafen.lfchildread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.rendafen.lfchildread.android.R;
import com.rendafen.lfchildread.b.Category;
import com.rendafen.lfchildread.b.Episode;
import com.rendafen.lfchildread.c.StorageUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayTest {
	/**
	 * Set by each test once the activity is built; assertPlaying reads its assets, player and seek
	 * bar.
	 */
	LFMovieActivity movie;

	/** Asserts the player is prepared for the episode's local file or bundled asset and plays it. */
	void assertPlaying(Episode episode) throws Exception {
		DataSource source;
		// A downloaded episode is expected by path in the video dir; any other is expected as the
		// packaged asset "mp4/<name>.mp4", identified by descriptor, start offset and length.
		if (episode.downloaded) {
			source = DataSource.toDataSource(StorageUtil.getVideoDir() + "/" + episode.name + ".mp4");
		} else {
			AssetFileDescriptor asset = movie.getAssets().openFd("mp4/" + episode.name + ".mp4");
			source = DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
			// The DataSource is built before close, from the offset and length read while the
			// descriptor was open.
			asset.close();
		}
		assertEquals(source, shadowOf(movie.mediaPlayer).getDataSource());
		// Preparing and starting finish only when the main looper runs, so isPlaying is checked
		// after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(movie.mediaPlayer.isPlaying());
		// The max of 1000 matches the 1000 ms duration that each test's media info provider gives
		// every source.
		assertEquals(1000, movie.seekBar.getMax());
	}

	@Test
	public void bundledEpisodePlaysFromItsCell() throws Exception {
		// two downloaded episodes follow the bundled e01 in the first playlist
		new File(StorageUtil.getVideoDir(), "e02.mp4").createNewFile();
		new File(StorageUtil.getVideoDir(), "e03.mp4").createNewFile();
		// Every source reports a duration of 1000 ms and no preparation delay, so one idle is
		// enough to start playback.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// an asset's descriptor stands for its place in the app's package
		DataSource.setFileDescriptorTransform((fd, offset) -> "package@" + offset);
		LFLandingActivity landing = LandingScreenTest.startLanding();
		// In the order e01 (bundled), e02, e03 (the files just created), which fixes the indexes
		// used by the previous and next checks below.
		ArrayList episodes = ((Category) landing.playlists.get(0)).episodes;
		((GridView) landing.pageViews.get(0)).getChildAt(0).findViewById(R.id.episode_play).performClick();
		// The click only records the start request; the activity is built by hand from this intent
		// below.
		Intent intent = shadowOf(landing).getNextStartedActivity();
		assertEquals(LFMovieActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("e01", intent.getStringExtra(LFMovieActivity.EXTRA_EPISODE));

		// setup runs the activity up to resumed, which is when its player gets its data source.
		ActivityController controller = Robolectric.buildActivity(LFMovieActivity.class, intent).setup();
		movie = (LFMovieActivity) controller.get();
		assertPlaying((Episode) episodes.get(0));
		View controls = movie.findViewById(R.id.movie_controls);
		// The controls start hidden, and a tap on the surface shows them.
		assertEquals(View.GONE, controls.getVisibility());
		movie.findViewById(R.id.movie_surface).performClick();
		assertEquals(View.VISIBLE, controls.getVisibility());
		// the seek bar follows playback, and a seek moves it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		int position = movie.mediaPlayer.getCurrentPosition();
		for (int i = 0; i < 50 && movie.seekBar.getProgress() != position; i++) {
			Thread.sleep(20);
		}
		assertTrue(position >= 300);
		assertEquals(position, movie.seekBar.getProgress());
		// fromUser is true, so the listener takes 700 as a seek target; the idle delivers the
		// seek, and the position then reads 700.
		shadowOf(movie.seekBar).getOnSeekBarChangeListener().onProgressChanged(movie.seekBar, 700, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(700, movie.mediaPlayer.getCurrentPosition());

		// Previous from the first episode wraps to the last (index 2), next from there wraps back
		// to index 0, and another next goes to index 1.
		movie.findViewById(R.id.movie_previous).performClick();
		assertPlaying((Episode) episodes.get(2));
		movie.findViewById(R.id.movie_next).performClick();
		assertPlaying((Episode) episodes.get(0));
		movie.findViewById(R.id.movie_next).performClick();
		assertPlaying((Episode) episodes.get(1));
		controller.destroy();
	}

	@Test
	public void nextWithNoNeighbourKeepsTheEpisode() throws Exception {
		// Same player and asset setup as the first test, so assertPlaying can match the bundled
		// source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		DataSource.setFileDescriptorTransform((fd, offset) -> "package@" + offset);
		// the bundled e01 leaves the first playlist in delete mode and is played from 故事
		LFLandingActivity landing = LandingScreenTest.startLanding();
		Episode episode = (Episode) ((Category) landing.playlists.get(0)).episodes.get(0);
		// Removing e01 from the first playlist at position 0.
		landing.removeEpisode(episode, 0);
		ListView list = (ListView) landing.findViewById(R.id.playlistView);
		// Opens the third row of the playlist list; the idle lets the grid refresh before its
		// first cell is tapped.
		list.performItemClick(list.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) landing.pageViews.get(0)).getChildAt(0).findViewById(R.id.episode_play).performClick();
		movie = (LFMovieActivity) Robolectric.buildActivity(LFMovieActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
		// Kept so the test can check afterwards that next did not swap the player.
		MediaPlayer player = movie.mediaPlayer;
		movie.findViewById(R.id.movie_next).performClick();
		// With no neighbouring episode, next keeps the same MediaPlayer and the same episode
		// playing.
		assertSame(player, movie.mediaPlayer);
		assertPlaying(episode);
	}
}
