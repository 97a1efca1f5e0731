/*
 * Handles a tap on a playlist row: rebuilds the landing pages for that position and moves the
 * adapter's selection to it.
 */
package com.rendafen.lfchildread;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final LFLandingActivity activity;
    final PlaylistAdapter adapter;

    PlaylistItemClickListener(LFLandingActivity activity, PlaylistAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Pages are rebuilt first. notifyDataSetChanged then redraws the list so the new selection
        // shows.
        this.activity.buildPages(position);
        this.adapter.setSelectedIndex(position);
        this.adapter.notifyDataSetChanged();
    }
}
