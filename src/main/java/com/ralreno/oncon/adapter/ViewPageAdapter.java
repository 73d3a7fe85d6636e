package com.ralreno.oncon.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages of a ViewPager that are ready-made views, one a page, in the order of the list
 * (MyPagerAdapter's work).
 */
public class ViewPageAdapter extends MyPagerAdapter {

    /**
     * The list is handed on as is, so what the caller later changes in it is what the pager shows.
     */
    public ViewPageAdapter(List<View> pages) {
        super(pages);
    }
}
