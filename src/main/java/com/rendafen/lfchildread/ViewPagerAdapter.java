/*
 * Serves a fixed list of prebuilt views to a ViewPager, one page per view. Each view is added to
 * the pager container when instantiated and removed when destroyed, and each view serves as its
 * own page key.
 */
package com.rendafen.lfchildread;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {
    private ArrayList views;

    public ViewPagerAdapter(Context context, ArrayList views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.views.get(position));
        // The view itself is returned as the key, and isViewFromObject matches it by identity.
        return this.views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
