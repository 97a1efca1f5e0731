/*
 * Moves the landing activity's episode pager back one page when the previous button is tapped,
 * keeping both buttons' enabled states in step.
 */
package com.rendafen.lfchildread;

import android.view.View;

class PreviousPageListener implements View.OnClickListener {
    final LFLandingActivity activity;

    PreviousPageListener(LFLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int previousPage = ((Integer) this.activity.pageIndexes.get(this.activity.currentPlaylist)).intValue() - 1;
        // On page 0 the computed -1 fails this check, so nothing changes.
        if (previousPage >= 0) {
            // Moving from page 1 to page 0 disables this button.
            if (previousPage == 0) {
                this.activity.previousPageButton.setEnabled(false);
            }
            this.activity.nextPageButton.setEnabled(true);
            this.activity.episodeViewPager.setCurrentItem(previousPage, true);
            this.activity.showPage(previousPage);
        }
    }
}
