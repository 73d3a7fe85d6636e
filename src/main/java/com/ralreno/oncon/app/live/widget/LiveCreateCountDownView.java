/*
 * A square text view styled to show a countdown before a live starts. startCountDown hands the
 * view itself and a completion callback to a LiveCountDownTimer and starts it.
 */
package com.ralreno.oncon.app.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;

import unnamed.BooleanCallback;
import unnamed.LiveCountDownTimer;

@SuppressLint("AppCompatCustomView")
public class LiveCreateCountDownView extends TextView {
    public LiveCountDownTimer countDownTimer;

    public LiveCreateCountDownView(Context context) {
        super(context);

        initStyle();
    }
    public LiveCreateCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initStyle();
    }
    public LiveCreateCountDownView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initStyle();
    }

    /**
     * Width and height both come from the same dimension, keeping the view square. The text is
     * white, 50dp and centred over the drawable background.
     */
    public final void initStyle() {
        setWidth(getResources().getDimensionPixelSize(R.dimen.app_live_create_count_down_w));
        setHeight(getResources().getDimensionPixelSize(R.dimen.app_live_create_count_down_w));
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.app_live_create_count_down_bg);
    }

    /**
     * Each call builds and starts a new timer and replaces the stored reference; the callback is
     * passed through unchanged.
     */
    public void startCountDown(BooleanCallback callback) {
        countDownTimer = new LiveCountDownTimer(this, callback);
        countDownTimer.start();
    }
}
