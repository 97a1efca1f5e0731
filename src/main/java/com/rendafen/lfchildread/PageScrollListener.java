/*
 * Keeps the landing activity in step when the user swipes its episode pager: it shows the selected
 * page and updates the navigation buttons from the playlist's page count.
 */
package com.rendafen.lfchildread;

import android.support.v4.view.ViewPager;

import com.rendafen.lfchildread.b.Category;

class PageScrollListener implements ViewPager.OnPageChangeListener {
    final LFLandingActivity activity;

    PageScrollListener(LFLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.showPage(position);
        int size = ((Category) this.activity.playlists.get(this.activity.currentPlaylist)).episodes.size();
        // Four episodes per page: 5 episodes give ceil(1.25) = 2 pages.
        this.activity.updateNavButtons(position, (int) Math.ceil(size / 4.0f));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
