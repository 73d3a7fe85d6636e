/*
 * Inflates a watermark overlay with time, date and location rows plus an image, and shows or hides
 * them through setDisplayOptions. While time is shown, a broadcast receiver refreshes time and
 * date on each minute tick and clock change until stopTimeUpdates unregisters it. Every
 * constructor calls initViews, which creates the views and date formats that updateTime relies on.
 */
package com.cjt2325.cameralibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WaterMarkLayout extends LinearLayout{
    public BroadcastReceiver timeSetReceiver;
    public TextView timeView;
    public TextView dateView;
    public TextView locationView;
    public TextView lineView;
    public ImageView watermarkView;
    public LinearLayout timeLayout;
    public LinearLayout locationLayout;
    public SimpleDateFormat timeFormat;
    public SimpleDateFormat dateFormat;

    public WaterMarkLayout(Context context) {
        super(context);
        initViews();
    }

    public WaterMarkLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WaterMarkLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each call with displayTime true replaces any earlier receiver with a new one, which
     * stopTimeUpdates unregisters.
     */
    public void setDisplayOptions(boolean displayWatermark, boolean displayTime, boolean displayLocation) {
        if (displayWatermark) {
            watermarkView.setVisibility(VISIBLE);
        } else {
            watermarkView.setVisibility(GONE);
        }

        // The separator shows when either text row does; INVISIBLE keeps its space when hidden.
        if (displayTime || displayLocation) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(INVISIBLE);
        }

        if (displayTime) {
            // Fills the time right away rather than waiting up to a minute for the first tick.
            updateTime();
            timeLayout.setVisibility(VISIBLE);
            stopTimeUpdates();
            timeSetReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateTime();
                }
            };
            // ACTION_TIME_TICK fires every minute and ACTION_TIME_CHANGED when the clock is set.
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            // Registered on getContext(), the same context stopTimeUpdates unregisters from.
            getContext().registerReceiver(timeSetReceiver, filter);
        } else {
            timeLayout.setVisibility(GONE);
        }

        if (displayLocation) {
            // Showing location clears its text, so setLocation must come after this call.
            locationView.setText("");
            locationLayout.setVisibility(VISIBLE);
        } else {
            locationLayout.setVisibility(GONE);
        }
    }

    public void stopTimeUpdates() {
        // timeSetReceiver is cleared after unregistering, so a second call does nothing.
        if(timeSetReceiver != null){
            getContext().unregisterReceiver(timeSetReceiver);
            timeSetReceiver = null;
        }
    }

    public final void updateTime() {
        // Current time in the default time zone.
        Date date = java.util.Calendar.getInstance().getTime();
        String time = timeFormat.format(date);
        String newDate = dateFormat.format(date);
        // Texts are set only when they differ, so a minute tick within the same day leaves the
        // date view as is.
        if (!time.equals(timeView.getText())) {
            timeView.setText(time);
        }
        if (!newDate.equals(dateView.getText())) {
            dateView.setText(newDate);
        }
    }

    public String getLocation() {
        // Reads back whatever text the location view currently holds.
        return locationView.getText().toString();
    }

    public void setLocation(String location) {
        locationView.setText(location);
    }

    public void setWatermark(int resId) {
        watermarkView.setImageResource(resId);
    }

    public final void initViews() {
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.camera_watermark_layout, this);
        timeView = (TextView) findViewById(R.id.time);
        dateView = (TextView) findViewById(R.id.date);
        locationView = (TextView) findViewById(R.id.location);
        lineView = (TextView) findViewById(R.id.line);
        watermarkView = (ImageView) findViewById(R.id.watermark);
        timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
        locationLayout = (LinearLayout) findViewById(R.id.locationLayout);
        // 24-hour time such as 14:05; SimpleDateFormat uses the default locale and time zone.
        timeFormat = new SimpleDateFormat("HH:mm");
        // One package name gets month-first dates; all others get year-first.
        if (getContext().getPackageName().equals("com.basex.android.field360")) {
            dateFormat = new SimpleDateFormat("MM.dd.yyyy");
        } else {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        }
    }
}
