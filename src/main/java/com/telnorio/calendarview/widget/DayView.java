/*
 * Calendar day cell that shows the day of month of the date given to update and keeps the
 * decorator list for applyDecorators. applyDecorators passes this view to each decorator in list
 * order. Call update before applyDecorators so the decorators see the new date.
 */
package com.telnorio.calendarview.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.DayDecorator;

public class DayView extends TextView {

    public Date date;
    public List<DayDecorator> decorators;

    public DayView(Context context) {
        this(context, null);
    }

    public DayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE && isInEditMode()) {
            return;
        }

    }

    public void update(Date date, List<DayDecorator> decorators) {
        this.decorators = decorators;
        this.date = date;
        SimpleDateFormat dateFormat = new SimpleDateFormat("d", Locale.getDefault());
        String text = dateFormat.format(date);
        // Integer.parseInt accepts any Unicode decimal digits, so this round trip turns
        // locale-specific digits into ASCII ones; for example, another script's digit five becomes
        // "5".
        text = String.valueOf(Integer.parseInt(text));
        setText(text);

    }

    public void applyDecorators() {
        if (decorators != null) {
            for (DayDecorator decorator : decorators) {
                decorator.decorate(this);
            }
        }
    }

    public Date getDate() {
        return date;
    }
}
