/*
 * Pauses the shared head-image loader while a list is dragged or flung, and resumes it when
 * scrolling stops.
 */
package com.ralreno.oncon.data;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * <pre>
 * Description: 滑动监听（暂停图片加载，如果停就继续加载图片）
 * </pre>
 */
public class PauseOnScrollListener implements OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scroll and fling both pause the loader. Only the idle state resumes it, so loading
        // restarts once the list comes to rest.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                HeadBitmapData.getInstance().resume();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                HeadBitmapData.getInstance().pause();
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                HeadBitmapData.getInstance().pause();
                break;
        }
    }

    /**
     * Position changes are ignored; only scroll-state changes drive pausing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
