package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A head picture (HeadImageView) drawn as a circle. */
public class HeadRoundImageView extends HeadImageView {

    /**
     * Every constructor sets circle after the superclass constructor has run, so the view is drawn
     * round however it is created.
     */
    public HeadRoundImageView(Context context) {
        super(context);
        circle = true;
    }

    public HeadRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle = true;
    }

    public HeadRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circle = true;
    }
}
