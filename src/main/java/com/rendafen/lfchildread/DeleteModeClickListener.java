/*
 * Toggles delete mode on the landing screen when its button is clicked. Both constructor arguments
 * are LFLandingActivity. landing holds the mode, playlists and page grids; activity gets the
 * trash-icon update and becomes each new adapter's activity.
 */
package com.rendafen.lfchildread;

import android.view.View;
import android.widget.GridView;

import com.rendafen.lfchildread.b.Category;

import java.util.ArrayList;

class DeleteModeClickListener implements View.OnClickListener {
    final LFLandingActivity activity;
    final LFLandingActivity landing;

    DeleteModeClickListener(LFLandingActivity landing, LFLandingActivity activity) {
        this.landing = landing;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Flips delete mode, then gives every page grid a fresh adapter so each cell redraws in
        // the new mode. Episodes always come from the first playlist.
        this.landing.deleteMode = !this.landing.deleteMode;
        this.activity.updateTrashIcon(this.landing.deleteMode);
        ArrayList episodes = ((Category) this.landing.playlists.get(0)).episodes;
        // i is the page number, so grid i shows episodes 4i to 4i+3.
        for (int i = 0; i < landing.pageViews.size(); i++) {
            ((GridView) this.landing.pageViews.get(i)).setAdapter(new EpisodeAdapter(this.activity, episodes, i, landing.deleteMode));
        }
    }
}
