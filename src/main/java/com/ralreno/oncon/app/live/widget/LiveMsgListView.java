/*
 * A comment list for the live screen that caps its own height. It draws no visible divider,
 * selection highlight or scrollbars, and no over-scroll glow. onMeasure limits the height to
 * maxHeight whenever the parent offers at least that much.
 */
package com.ralreno.oncon.app.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;

/**
 * 直播消息列表
 */
public class LiveMsgListView extends ListView {
    /**
     * Pixel height of the dp140 dimension. Any value of -1 or less turns off the cap in onMeasure.
     */
    public int maxHeight = getResources().getDimensionPixelSize(R.dimen.dp140);

    public LiveMsgListView(Context context) {
        super(context);
        initView();
    }

    public LiveMsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveMsgListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveMsgListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        ColorDrawable dw = new ColorDrawable();
        // One transparent drawable serves as both divider and selector, hiding row separators and
        // the pressed highlight.
        dw.setColor(Color.TRANSPARENT);
        this.setDivider(dw);
        this.setSelector(dw);
        // A cache color hint of 0 (transparent) keeps scrolling from painting a solid background
        // behind rows.
        this.setCacheColorHint(0);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        int maxHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The cap applies only when maxHeight fits within the offered size. Example: 600 px
        // offered with maxHeight 420 gives AT_MOST 420, so the list wraps its rows up to 420 px.
        // If 300 px is offered, or an UNSPECIFIED spec of size 0, the spec is left unchanged.
        if (this.maxHeight <= maxHeightSize && this.maxHeight > -1) {
            expandSpec = MeasureSpec.makeMeasureSpec((Float.valueOf(this.maxHeight)).intValue(),
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
