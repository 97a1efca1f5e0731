package com.rendafen.lfchildread;

import android.view.View;

import com.rendafen.lfchildread.b.Category;

class NextPageListener implements View.OnClickListener {
    final LFLandingActivity activity;

    NextPageListener(LFLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int nextPage = ((Integer) this.activity.pageIndexes.get(this.activity.currentPlaylist)).intValue() + 1;
        int size = ((Category) this.activity.playlists.get(this.activity.currentPlaylist)).episodes.size();
        // Four episodes per page
        int pageCount = (int) Math.ceil(size / 4.0f);
        // The valid pages are 0 to pageCount-1. For example, 9 episodes give ceil(2.25) = 3 pages,
        // so moving to page 2 disables the next button.
        if (nextPage <= pageCount - 1) {
            if (nextPage == pageCount - 1) {
                this.activity.nextPageButton.setEnabled(false);
            }
            this.activity.previousPageButton.setEnabled(true);
            this.activity.episodeViewPager.setCurrentItem(nextPage, true);
            this.activity.showPage(nextPage);
        }
    }
}
