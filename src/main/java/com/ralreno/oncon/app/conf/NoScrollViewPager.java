/*
 * A ViewPager that can stop page swiping: when scrollEnabled is false it neither intercepts nor
 * handles touch events, so swipes are ignored while the page's children still get their touches.
 * The flag starts true and is recalculated only on a configuration change.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import unnamed.DeviceSettingsUtil;

public class NoScrollViewPager extends ViewPager {
    // whether swiping between pages is allowed
    public boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // swiping stays on for large screens, otherwise only in portrait
        scrollEnabled = (DeviceSettingsUtil.isLargeScreen(getContext())) || (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so when swiping is off the ViewPager's own drag handling is never
        // reached.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }
}
