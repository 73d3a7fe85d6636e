/*
 * A page indicator is simply a ViewPager page-change listener and adds no methods of its own.
 */
package com.ralreno.oncon.widget.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
