/*
 * Feeds a ViewPager from a fixed list of prebuilt page views. Titles and tags come from parallel
 * lists at the same position, so those lists need at least as many entries as pages. Each page
 * view is its own key object, which is why isViewFromObject compares identity.
 */
package com.ralreno.oncon.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import unnamed.IconPageProvider;

public class MyIconPagerAdapter extends PagerAdapter implements IconPageProvider {
    public ArrayList<View> pages;
    public ArrayList<String> titles;

    public ArrayList<String> tags;
    public MyIconPagerAdapter(ArrayList<View> pages, ArrayList<String> titles,ArrayList<String> tags) {
        super();
        this.pages = pages;
        this.titles = titles;
        this.tags = tags;
    }

    @Override
    public String getPageTag(int position) {
        return tags.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // An index past the current list size is ignored instead of throwing.
        if(position<pages.size())
            ((ViewPager)container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }


    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Adds the prebuilt view at child index 0 and returns it as the key. Nothing new is created,
     * so the view must not already have a parent.
     */
    @Override
    public Object instantiateItem(View container,
                                  final int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    /**
     * No pager state is saved, and restoreState has nothing to restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    /**
     * Every page reports icon resource 0.
     */
    @Override
    public int getIconResId(int position) {
        return 0;
    }

}
