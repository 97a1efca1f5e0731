/*
 * Plays episodes on a SurfaceView with one MediaPlayer at a time. onCreate wires the surface
 * callback, the tap that shows the controls, the seek bar and the next and previous buttons, then
 * plays the intent's episode. play picks the source and hands the player to MoviePreparedListener.
 * mediaPlayer and seekBar are package fields that ProgressUpdater reads.
 */
package com.rendafen.lfchildread;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.rendafen.lfchildread.a.DownloadManager;
import com.rendafen.lfchildread.android.R;
import com.rendafen.lfchildread.b.Episode;

import java.io.IOException;

/**
 * Plays one episode, named by the intent extra EXTRA_EPISODE: its downloaded file, else its
 * bundled asset mp4/<name>.mp4. A tap shows the controls: the seek bar moves playback, next and
 * previous play the neighbouring episode of the first playlist.
 */
public class LFMovieActivity extends Activity implements SurfaceHolder.Callback {
	static final String EXTRA_EPISODE = "episode";
	MediaPlayer mediaPlayer;
	SeekBar seekBar;
	String name;
	private SurfaceView surfaceView;
	private View controls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lfmovie);
		this.surfaceView = (SurfaceView) findViewById(R.id.movie_surface);
		this.surfaceView.getHolder().addCallback(this);
		this.surfaceView.setOnClickListener(new ShowControlsClickListener(this));
		this.controls = findViewById(R.id.movie_controls);
		this.seekBar = (SeekBar) findViewById(R.id.movie_seekbar);
		this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only user drags seek. ProgressUpdater's setProgress calls also fire this
				// callback, with fromUser false.
				if (fromUser) {
					LFMovieActivity.this.mediaPlayer.seekTo(progress);
				}
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		findViewById(R.id.movie_previous).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				play(MediaLibrary.getInstance().previousVideo(LFMovieActivity.this.name));
			}
		});
		findViewById(R.id.movie_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				play(MediaLibrary.getInstance().nextVideo(LFMovieActivity.this.name));
			}
		});
		play(getIntent().getStringExtra(EXTRA_EPISODE));
	}

	void showControls() {
		this.controls.setVisibility(View.VISIBLE);
	}

	/**
	 * Releases the current player and prepares a new one for the episode of this name. "" (no
	 * neighbour in the first playlist) keeps the current episode playing.
	 */
	void play(String name) {
		if ("".equals(name)) {
			return;
		}
		// name is updated before the source is opened, so next and previous step from this episode
		// even if opening fails.
		this.name = name;
		// The old player is released before the field points to a new one.
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
		}
		this.mediaPlayer = new MediaPlayer();
		// Sets the display now in case the surface already exists; surfaceCreated sets it again
		// when the surface arrives later.
		this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
		this.mediaPlayer.setOnPreparedListener(new MoviePreparedListener(this, 0));
		try {
			// An empty path from findLocalPath means there is no downloaded copy, so the bundled
			// asset is opened. Its descriptor carries an offset and a length because the asset
			// lies inside the APK.
			String path = DownloadManager.getInstance().findLocalPath((Episode) MediaLibrary.getInstance().getItemMap().get(name));
			if (path.length() > 0) {
				this.mediaPlayer.setDataSource(path);
			} else {
				AssetFileDescriptor fd = getAssets().openFd("mp4/" + name + ".mp4");
				this.mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			}
			// prepareAsync returns at once; MoviePreparedListener, built with 0, is called when
			// the player is ready.
			this.mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.mediaPlayer.setDisplay(holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mediaPlayer.release();
	}
}
