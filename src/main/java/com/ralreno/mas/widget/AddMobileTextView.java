package com.ralreno.mas.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "+" box after the recipients that opens the screen for adding a number.
 */
public class AddMobileTextView extends TextView {

    public AddMobileTextView(Context context) {
        this(context, null);
    }

    public AddMobileTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in pixels, for this display's density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        // 12dp at the sides and 4dp above and below, so the "+" box gets a wider hit area.
        setPadding(pad * 3, pad, pad * 3, pad);
        setGravity(Gravity.CENTER);
        setText("+");
        setTextColor(Color.DKGRAY);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The stroke width is 1 pixel, not 1dp.
        background.setStroke(1, Color.LTGRAY);
        background.setCornerRadius(pad);
        setBackground(background);
        // Made clickable so a tap reaches its listener and shows the pressed state.
        setClickable(true);
    }
}
