// Stand-in for com.viewpagerindicator.PageIndicator (Android-ViewPagerIndicator): an indicator bound to a ViewPager that follows its page changes.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
