package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A line of an icon, a label and a value (the date and time rows of the attendance screens); the
 * setters return the view so they can be chained.
 */
public class HasImageTextView extends LinearLayout {

    private final ImageView iconView;
    private final TextView labelView;
    private final TextView valueView;

    public HasImageTextView(Context context) {
        this(context, null);
    }

    public HasImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int gap = (int) (6 * getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        labelView = new TextView(context);
        valueView = new TextView(context);
        // 6 dp on both sides of the label separates it from icon and value, e.g. 12 px at density
        // 2.0.
        labelView.setPadding(gap, 0, gap, 0);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public HasImageTextView setIcon(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    public HasImageTextView setLabel(String label) {
        labelView.setText(label);
        return this;
    }

    public HasImageTextView setLabelRes(int resId) {
        // resId must be a string resource.
        labelView.setText(resId);
        return this;
    }

    public HasImageTextView setValue(String value) {
        valueView.setText(value);
        return this;
    }

    public HasImageTextView setValueColor(int color) {
        // Only the value's color changes; the label keeps its own.
        valueView.setTextColor(color);
        return this;
    }
}
