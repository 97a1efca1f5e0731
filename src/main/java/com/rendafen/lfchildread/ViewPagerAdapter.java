package com.rendafen.lfchildread;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Each page is a prebuilt view from the supplied list, and that view is also its page key, so
 * isViewFromObject compares identity. The context argument is not kept.
 */
public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {
    private ArrayList views;

    public ViewPagerAdapter(Context context, ArrayList arraylist) {
        this.views = arraylist;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) this.views.get(i));
        return this.views.get(i);
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
