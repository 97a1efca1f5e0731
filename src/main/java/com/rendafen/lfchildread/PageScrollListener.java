package com.rendafen.lfchildread;

import android.support.v4.view.ViewPager;

import com.rendafen.lfchildread.b.Category;

class PageScrollListener implements ViewPager.OnPageChangeListener {
    final LFLandingActivity activity;

    PageScrollListener(LFLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the shown page and the nav buttons in step after a swipe. The page count is
        // episodes / 4, rounded up.
        this.activity.showPage(i);
        int size = ((Category) this.activity.playlists.get(this.activity.currentPlaylist)).episodes.size();
        this.activity.updateNavButtons(i, (int) Math.ceil(size / 4.0f));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
