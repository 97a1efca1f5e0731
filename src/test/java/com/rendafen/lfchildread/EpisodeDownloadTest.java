/*
 * Robolectric tests of downloading online episodes from the second playlist. An overridden
 * AsyncTask executor captures the download tasks so each test decides when one runs. A
 * ContentServer serves files from a temporary folder on the port of the app's content_server URL.
 * A tap queues an episode; running its task either stores the file and moves the episode into the
 * first playlist, or leaves it free to be queued again.
 */
package com.rendafen.lfchildread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendafen.lfchildread.android.R;
import com.rendafen.lfchildread.b.Category;
import com.rendafen.lfchildread.b.Episode;
import com.rendafen.lfchildread.c.StorageUtil;
import com.rendafen.lfchildread.stubs.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EpisodeDownloadTest {
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	LFLandingActivity activity;
	ContentServer server;
	/** Download tasks the cells start, held until the test runs them. */
	final ArrayList started = new ArrayList();

	@Before
	public void start() throws Exception {
		// Set before the activity starts, so every task it submits from then on lands in started
		// instead of running.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable task) {
				started.add(task);
			}
		});
		activity = LandingScreenTest.startLanding();
		ListView list = (ListView) activity.findViewById(R.id.playlistView);
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The port is taken from the app's own content_server string, so the app's requests reach
		// this server.
		server = new ContentServer(served.getRoot(), Uri.parse(activity.getString(R.string.content_server)).getPort());
	}

	@After
	public void stop() {
		server.stop();
	}

	Episode tap(int cell) {
		GridView page = (GridView) activity.pageViews.get(0);
		page.performItemClick(page.getChildAt(cell), cell, cell);
		shadowOf(Looper.getMainLooper()).idle();
		return (Episode) page.getAdapter().getItem(cell);
	}

	/**
	 * Runs the oldest captured task on the test thread, then idles the looper so the results it
	 * posted reach the cells.
	 */
	void runDownload() {
		((Runnable) started.remove(0)).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapDownloadsEpisodeIntoVideoDir() throws Exception {
		byte[] video = new byte[5000];
		for (int i = 0; i < video.length; i++) {
			// (byte) i wraps every 256, giving a repeating pattern that a truncated or shifted
			// copy would not match.
			video[i] = (byte) i;
		}
		new File(served.getRoot(), "video").mkdir();
		Files.write(new File(served.getRoot(), "video/e02.mp4").toPath(), video);
		Episode episode = tap(0);
		assertTrue(episode.queued);
		assertEquals(1, started.size());
		runDownload();
		File file = new File(StorageUtil.getVideoDir(), "e02.mp4");
		assertArrayEquals(video, Files.readAllBytes(file.toPath()));
		// No .tmp file may remain beside the video after a finished download.
		assertFalse(new File(file.getPath() + ".tmp").exists());
		assertTrue(episode.downloaded);
		assertFalse(episode.queued);
		assertTrue(((Category) activity.playlists.get(0)).episodes.contains(episode));
		tap(0);
		// A tap on a downloaded episode starts no new task.
		assertEquals(0, started.size());
	}

	@Test
	public void failedDownloadLeavesEpisodeToQueueAgain() {
		Episode episode = tap(1);
		// A second tap while the episode is queued must not start a second task.
		tap(1);
		assertEquals(1, started.size());
		runDownload();
		assertFalse(episode.queued || episode.downloaded);
		View cell = ((GridView) activity.pageViews.get(0)).getChildAt(1);
		assertEquals("the cell offers the download again", "点击下载",
				((TextView) cell.findViewById(R.id.episode_state)).getText().toString());
		// e03 was never served, so the first run already failed; stopping the server makes the
		// next run fail on the connection instead.
		server.stop();
		assertTrue(tap(1).queued);
		runDownload();
		assertFalse(episode.queued || episode.downloaded);
		assertTrue(tap(1).queued);
		assertEquals(1, started.size());
		assertFalse(new File(StorageUtil.getVideoDir(), "e03.mp4").exists());
	}
}
