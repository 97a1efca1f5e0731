/*
 * Fills one page's grid of episode cells and wires each cell's controls. getView derives the state
 * text from the episode's flags and the bundled asset list. For a queued episode with no live task
 * it shows the progress bar and starts a DownloadTask; it also sets the delete and play controls.
 * downloads is static and shared by every adapter. Rebuilt adapters therefore never start a second
 * download while an episode's task is pending or running.
 */
package com.rendafen.lfchildread;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendafen.lfchildread.a.DownloadEntry;
import com.rendafen.lfchildread.a.DownloadTask;
import com.rendafen.lfchildread.android.R;
import com.rendafen.lfchildread.b.Episode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The four episode cells of one page: cell position p shows episode page * 4 + p, with its title
 * and whether it is downloaded, queued or bundled. A queued episode's cell shows its progress bar
 * and starts its download, once: downloads holds the task of each episode.
 */
public class EpisodeAdapter extends BaseAdapter {
	static final int PER_PAGE = 4;
	static final HashMap downloads = new HashMap();
	final LFLandingActivity activity;
	final ArrayList episodes;
	final int page;
	final boolean deleting;

	public EpisodeAdapter(LFLandingActivity activity, ArrayList episodes, int page, boolean deleting) {
		this.activity = activity;
		this.episodes = episodes;
		this.page = page;
		this.deleting = deleting;
	}

	@Override
	public int getCount() {
		// Cells left on this page, at most 4 and never negative. With 10 episodes page 2 has 10 -
		// 8 = 2 cells and page 3 has 0.
		return Math.max(0, Math.min(PER_PAGE, this.episodes.size() - this.page * PER_PAGE));
	}

	@Override
	public Object getItem(int position) {
		// Maps a cell position to an index in the whole list: page 1, position 2 gives episode 6.
		return this.episodes.get(this.page * PER_PAGE + position);
	}

	@Override
	public long getItemId(int position) {
		return this.page * PER_PAGE + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is. Every field below is set again, so nothing of its
		// previous episode remains.
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.episode_item, parent, false);
		}
		final Episode episode = (Episode) getItem(position);
		((TextView) convertView.findViewById(R.id.episode_title)).setText(episode.title);
		TextView stateView = (TextView) convertView.findViewById(R.id.episode_state);
		// The order decides the label: downloaded wins over queued, and the bundled check runs
		// only for episodes that are neither.
		if (episode.downloaded) {
			stateView.setText(R.string.state_downloaded);
		} else if (episode.queued) {
			stateView.setText(R.string.state_queued);
		} else if (MediaLibrary.getInstance().getAssetNames().contains(episode.name + ".mp4")) {
			stateView.setText(R.string.state_bundled);
		} else {
			stateView.setText(R.string.state_online);
		}
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.episode_progress);
		progressBar.setVisibility(episode.queued ? View.VISIBLE : View.INVISIBLE);
		DownloadTask task = (DownloadTask) downloads.get(episode);
		// A task that is PENDING or RUNNING is left alone. A FINISHED one is replaced by a new
		// task, because an AsyncTask cannot be executed twice.
		if (episode.queued && (task == null || task.getStatus() == AsyncTask.Status.FINISHED)) {
			DownloadEntry entry = new DownloadEntry(this.activity.getString(R.string.content_server) + episode.url, episode);
			entry.setProgressBar(progressBar);
			task = new DownloadTask(entry, this);
			downloads.put(episode, task);
			task.execute(new Void[0]);
		}
		// In delete mode the cell's delete mark removes its episode; page is the cell's page.
		View deleteView = convertView.findViewById(R.id.episode_delete);
		deleteView.setVisibility(this.deleting ? View.VISIBLE : View.INVISIBLE);
		deleteView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				EpisodeAdapter.this.activity.removeEpisode(episode, EpisodeAdapter.this.page);
			}
		});
		// A local or bundled episode's cell has its own play control; the cell's tap stays for
		// queuing downloads.
		View playView = convertView.findViewById(R.id.episode_play);
		playView.setVisibility(episode.downloaded || MediaLibrary.getInstance().getAssetNames().contains(episode.name + ".mp4") ? View.VISIBLE : View.INVISIBLE);
		playView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(EpisodeAdapter.this.activity, LFMovieActivity.class);
				EpisodeAdapter.this.activity.startActivity(intent.putExtra(LFMovieActivity.EXTRA_EPISODE, episode.name));
			}
		});
		return convertView;
	}
}
