package com.ralreno.oncon.module.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar of the service tab that holds the compact shortcut icons (scan, order, wallet) shown when
 * the header has scrolled away.
 */
public class APSnapView extends LinearLayout {

    public APSnapView(Context context) {
        super(context);
    }

    public APSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APSnapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
