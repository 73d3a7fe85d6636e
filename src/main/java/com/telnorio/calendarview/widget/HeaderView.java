/*
 * Calendar header that, outside the layout editor, inflates its title layout into itself and
 * passes the inflated root to the title, weekday and button setup steps in that order. The
 * attribute and setup steps have empty bodies, so the header shows only what the layout itself
 * defines.
 */
package com.telnorio.calendarview.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnorio.calendarview.R;

public class HeaderView extends RelativeLayout {

    public HeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HeaderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // In the layout editor the constructor returns before inflating, so previews show an empty
        // header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE && isInEditMode()) {
            return;
        }

        initAttributes(context, attributeSet);
        initView(context);
    }

    public final void initAttributes(Context context, AttributeSet attrs) { }

    public final void initView(Context context) {
        // The layout is inflated into this view; inflate returns this view, which the setup methods
        // search.
        View contentView = LayoutInflater.from(context).inflate(R.layout.material_calendar_title, this, true);

        setupTitle(contentView);
        setupDaysOfWeek(contentView);
        setupButtons(contentView);
    }

    public final void setupButtons(View contentView) { }

    public final void setupTitle(View title) { }

    public final void setupDaysOfWeek(View contentView) { }
}
