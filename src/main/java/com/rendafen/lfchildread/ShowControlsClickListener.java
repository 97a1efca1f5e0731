/*
 * Forwards a tap on the movie surface to LFMovieActivity.showControls.
 */
package com.rendafen.lfchildread;

import android.view.View;

class ShowControlsClickListener implements View.OnClickListener {
    final LFMovieActivity activity;

    ShowControlsClickListener(LFMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This listener only reveals the controls and does nothing else with the click.
        this.activity.showControls();
    }
}
