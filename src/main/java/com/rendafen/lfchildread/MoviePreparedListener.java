/*
 * Once the activity's media player is prepared, it starts playback at the position given at
 * construction, sizes the seek bar to the video's duration in milliseconds, and starts a
 * ProgressUpdater built around this listener.
 */
package com.rendafen.lfchildread;

import android.media.MediaPlayer;

class MoviePreparedListener implements MediaPlayer.OnPreparedListener {
    final LFMovieActivity activity;
    final int seekPosition;

    MoviePreparedListener(LFMovieActivity activity, int seekPosition) {
        this.activity = activity;
        this.seekPosition = seekPosition;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.mediaPlayer.start();
        this.activity.mediaPlayer.seekTo(this.seekPosition);
        this.activity.seekBar.setMax(this.activity.mediaPlayer.getDuration());
        new ProgressUpdater(this).start();
    }
}
