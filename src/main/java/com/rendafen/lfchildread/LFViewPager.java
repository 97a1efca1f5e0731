/*
 * Adds nothing to ViewPager; the two-argument constructor is the one layout inflation calls.
 */
package com.rendafen.lfchildread;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of episode pages on the landing screen, placed from the layout.
 */
public class LFViewPager extends ViewPager {
	public LFViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
