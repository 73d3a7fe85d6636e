/*
 * A ViewPager whose swipe paging is turned on or off by the global flag
 * AppConfig.pagerScrollEnabled, read again on every touch event.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import unnamed.AppConfig;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet arg) {
        super(context, arg);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (AppConfig.pagerScrollEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Never intercepting leaves touches with the child views, so the pager cannot start a
            // swipe.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AppConfig.pagerScrollEnabled) {
            return super.onTouchEvent(event);
        } else {
            // Returning false marks the event as not handled, so it goes back to the parent and
            // the page does not move.
            return false;
        }
    }


}
