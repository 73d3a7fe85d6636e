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

        // In the layout editor, attribute and view setup is skipped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE && isInEditMode()) {
            return;
        }

        initAttributes(context, attributeSet);
        initView(context);
    }

    public final void initAttributes(Context context, AttributeSet attrs) { }

    public final void initView(Context context) {
        // The layout is inflated without attaching it to this view, so the setup methods only see
        // the detached content view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.material_calendar_title, this, false);

        setupTitle(contentView);
        setupDaysOfWeek(contentView);
        setupButtons(contentView);
    }

    public final void setupButtons(View contentView) { }

    public final void setupTitle(View title) { }

    public final void setupDaysOfWeek(View contentView) { }
}
