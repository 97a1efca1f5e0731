/*
 * Handles a tap on a cell of the landing activity's episode grid. It maps the tapped position on
 * the current page to an episode in the current playlist. If that episode is neither downloaded
 * nor queued, it marks it queued and refreshes the grid's adapter.
 */
package com.rendafen.lfchildread;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.rendafen.lfchildread.a.DownloadManager;
import com.rendafen.lfchildread.b.Category;
import com.rendafen.lfchildread.b.Episode;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final LFLandingActivity activity;
    /**
     * Cells per page, the same four the page listeners use; it is a float, so the index product is
     * computed as a float and then truncated.
     */
    float itemsPerPage;
    int pageIndex;

    GridItemClickListener(LFLandingActivity activity) {
        this.activity = activity;
        itemsPerPage = 4.0f;
        pageIndex = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int playlistIndex = this.activity.currentPlaylist;
        // When the current playlist has no recorded page, pageIndex keeps the value from the
        // previous tap, or 0 on the first tap.
        if (this.activity.pageIndexes.containsKey(Integer.valueOf(this.activity.currentPlaylist))) {
            pageIndex = ((Integer) this.activity.pageIndexes.get(Integer.valueOf(this.activity.currentPlaylist))).intValue();
        }
        // Example: page 2, position 3 gives 2 * 4 + 3 = episode 11 of the playlist.
        Episode episode = (Episode) ((Category) this.activity.playlists.get(playlistIndex)).episodes.get((int) (pageIndex * itemsPerPage + position));
        if (!episode.downloaded && !episode.queued) {
            DownloadManager.getInstance().markQueued(this.activity, episode);
            // the cell redraws queued: it shows its progress bar and starts the download
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
        }
    }
}
