package com.telnorio.calendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar: a header with the month and back/next buttons, a row of weekday names and six
 * weeks of DayView cells. refreshCalendar shows the month of the given calendar; clicking a day of
 * that month calls the OnDateClickListener. Days of the neighbouring months fill the first and last
 * weeks when overflow dates are visible, and are left blank otherwise.
 */
public class CalendarView extends LinearLayout {

    public interface OnDateClickListener {
        void onDateClick(Date date);
    }

    /**
     * 6 x 7 = 42 cells cover any month. For example, with Sunday first, a 31-day month starting on
     * Saturday needs 6 + 31 = 37 cells, so six rows.
     */
    private static final int WEEKS = 6;

    /**
     * One of the Calendar.SUNDAY..SATURDAY constants.
     */
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean isOverflowDateVisible = true;
    private Calendar currentCalendar;
    private Date currentDay;
    private OnDateClickListener onDateClickListener;

    private TextView backButton;
    private TextView nextButton;
    private TextView titleView;
    private LinearLayout weekNamesLl;
    private final List<DayView> dayViews = new ArrayList<DayView>();

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new TextView(getContext());
        backButton.setText("<");
        backButton.setPadding(padding * 2, padding, padding * 2, padding);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(-1);
            }
        });
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        nextButton = new TextView(getContext());
        nextButton.setText(">");
        nextButton.setPadding(padding * 2, padding, padding * 2, padding);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(1);
            }
        });
        header.addView(backButton);
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(nextButton);
        addView(header);

        weekNamesLl = new LinearLayout(getContext());
        weekNamesLl.setOrientation(HORIZONTAL);
        addView(weekNamesLl);

        for (int w = 0; w < WEEKS; w++) {
            LinearLayout week = new LinearLayout(getContext());
            week.setOrientation(HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                final DayView day = new DayView(getContext());
                day.setGravity(Gravity.CENTER);
                day.setPadding(0, padding, 0, padding);
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only days of the shown month react to a click; overflow dates are
                        // ignored even when visible.
                        if (onDateClickListener != null && day.getDate() != null && isInCurrentMonth(day.getDate())) {
                            onDateClickListener.onDateClick(day.getDate());
                        }
                    }
                });
                week.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                dayViews.add(day);
            }
            addView(week);
        }
        refreshCalendar(Calendar.getInstance(Locale.getDefault()));
    }

    /**
     * Takes effect at the next refreshCalendar; the page on screen keeps its layout.
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Takes effect at the next refreshCalendar.
     */
    public void setIsOverflowDateVisible(boolean isOverflowDateVisible) {
        this.isOverflowDateVisible = isOverflowDateVisible;
    }

    /** The day marked as today */
    public void setCurrentDay(Date currentDay) {
        this.currentDay = currentDay;
        if (currentCalendar != null) {
            refreshCalendar(currentCalendar);
        }
    }

    public void setBackButtonColor(int colorResId) {
        // Takes a color resource id, not a color value.
        backButton.setTextColor(getResources().getColor(colorResId));
    }

    public void setNextButtonColor(int colorResId) {
        nextButton.setTextColor(getResources().getColor(colorResId));
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    private void showMonth(int offset) {
        // The clone keeps the shown calendar unchanged. Calendar.add pins the day to the new
        // month's length, so Jan 31 + 1 gives Feb 28 or 29.
        Calendar c = (Calendar) currentCalendar.clone();
        c.add(Calendar.MONTH, offset);
        refreshCalendar(c);
    }

    private boolean isInCurrentMonth(Date date) {
        // Compares only year and month, in the default time zone.
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTime(date);
        return c.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                && c.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH);
    }

    private static boolean sameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        // Days compare by their formatted date in the default time zone, so 09:00 and 23:00 on the
        // same day match.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return f.format(a).equals(f.format(b));
    }

    /** Shows the month of the given calendar */
    public void refreshCalendar(Calendar calendar) {
        // Copied so later changes to the caller's calendar do not move this page.
        currentCalendar = (Calendar) calendar.clone();
        currentCalendar.setFirstDayOfWeek(firstDayOfWeek);
        titleView.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(currentCalendar.getTime()));

        weekNamesLl.removeAllViews();
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar names = Calendar.getInstance(Locale.getDefault());
        // Moves to the first weekday of the current week; seven steps of one day then give the
        // names in display order.
        names.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        for (int i = 0; i < 7; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(weekFormat.format(names.getTime()));
            weekNamesLl.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            names.add(Calendar.DAY_OF_MONTH, 1);
        }

        Calendar day = (Calendar) currentCalendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Example: with Monday (2) first and the 1st on a Wednesday (4), back is 2. If the 1st is
        // a Sunday (1), back is -1 + 7 = 6.
        int back = day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;
        if (back < 0) {
            back += 7;
        }
        day.add(Calendar.DAY_OF_MONTH, -back);
        for (DayView view : dayViews) {
            Date date = day.getTime();
            view.update(date, null);
            boolean inMonth = isInCurrentMonth(date);
            // INVISIBLE rather than GONE, so hidden cells keep their row and column.
            view.setVisibility(inMonth || isOverflowDateVisible ? View.VISIBLE : View.INVISIBLE);
            view.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
            // When currentDay is null, no cell is marked.
            view.setTypeface(sameDay(date, currentDay) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            view.setPaintFlags(sameDay(date, currentDay)
                    ? view.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
                    : view.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** The cell showing the given date in the current page, or null when it is not shown */
    public DayView findViewByDate(Date date) {
        for (DayView view : dayViews) {
            // An overflow date is found only while overflow dates are visible.
            if (sameDay(view.getDate(), date) && (isOverflowDateVisible || isInCurrentMonth(date))) {
                return view;
            }
        }
        return null;
    }
}
