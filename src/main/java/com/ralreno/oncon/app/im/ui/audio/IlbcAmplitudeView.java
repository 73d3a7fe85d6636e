/*
 * Recording-screen view that shows a scrolling waveform of recorder amplitudes, the recording time
 * and a drag tip. start() launches a background thread running run(). About every 100 ms that
 * thread shifts a new sample into a 13-slot array and calls postInvalidate, so onDraw repaints on
 * the UI thread. setIlbcRecorder supplies the source of both amplitude and duration. Without a
 * recorder, zeros are sampled and the value given to setDuration is shown. stop() sets the flag
 * that ends the sampling loop and hides the view.
 */
package com.ralreno.oncon.app.im.ui.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.googlecode.androidilbc.IlbcRecorder;
import com.ralreno.oncon.R;

import unnamed.AppConstants;
import unnamed.AudioWaveDrawer;

/**
 * 
 * 录音界面UI
 *
 */
public class IlbcAmplitudeView extends View implements Runnable {

    private long duration = 0;
    private Bitmap micBgBitmap;
    private Bitmap micFgBitmap;
    /**
     * Number of samples kept; the waveform geometry splits its width into barCount - 1 segments.
     */
    private final int barCount = 13;
    /**
     * Sample value that maps to the full height maxBarH; a larger sample draws higher than that.
     */
    private int maxAmplitude = 100;
    private float[] amplitudes;
    /**
     * Read by the sampling thread on each pass; stop() sets it to end the loop, and start() clears
     * it.
     */
    private boolean stopped = false;
    private Thread thread;
    private Context context;
    private Paint paint;
    private IlbcRecorder recorder = null;

    public IlbcAmplitudeView(Context context) {
        super(context);
        this.context = context;
        amplitudes = new float[barCount];
        initView();
    }

    public IlbcAmplitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        amplitudes = new float[barCount];
        initView();
    }

    public IlbcAmplitudeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        amplitudes = new float[barCount];
        initView();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * An Error while decoding either bitmap is logged, and the failed bitmap stays null.
     */
    private void initView() {
        paint = new Paint();
        paint.setTextSize(14.0f);
        paint.setTypeface(Typeface.MONOSPACE);
        try {
            micBgBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.mic_bg);
        } catch (Error e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
        try {
            micFgBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.mic_fg);
        } catch (Error e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
        for (int i = 0; i < amplitudes.length; i++) {
            amplitudes[i] = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            {
                canvas.drawBitmap(micBgBitmap,
                        (w - micBgBitmap.getWidth()) / 2,
                        (h - micBgBitmap.getHeight()) / 2, paint);
                // The waveform spans three quarters of the foreground bitmap's width, split into
                // 12 segments. For example, a 160-px-wide bitmap gives a 120-px span and barW =
                // 10. Heights scale to a third of the bitmap's height, measured upward from the
                // view's vertical centre.
                int barW = micFgBitmap.getWidth() * 3 / 4 / (barCount - 1);
                int maxBarH = micFgBitmap.getHeight() / 3;
                int startX = (w - micFgBitmap.getWidth() * 3 / 4) / 2;
                int startY = h / 2;
                // Each of the 12 segments takes four floats (x0, y0, x1, y1), as drawLines
                // expects. The first loop fills each start from sample i and the second fills each
                // end from sample i+1, so consecutive segments join. Sample 0, the newest, sits at
                // the left. For example, amplitude 50 with maxBarH 40 gives y = startY - 20.
                float[] lines = new float[(barCount - 1) * 4];
                for (int i = 0; i < barCount - 1; i++) {
                    lines[i * 4] = startX + i * barW;
                    lines[i * 4 + 1] = startY
                            - (maxBarH * amplitudes[i] / maxAmplitude);
                }
                for (int i = 0; i < barCount - 1; i++) {
                    lines[i * 4 + 2] = startX + (i + 1) * barW;
                    lines[i * 4 + 3] = startY
                            - (maxBarH * amplitudes[i + 1] / maxAmplitude);
                }

                // 绘制声波线条
                paint.setStrokeWidth(3);
                paint.setColor(android.graphics.Color.GREEN);
                canvas.drawLines(lines, paint);

                // 绘制弧线
                paint.setStrokeWidth(3);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // The same 13 samples are passed as x,y pairs to AudioWaveDrawer, which draws a
                // smoothed curve over the straight segments with the round-capped stroke set
                // above.
                float[] points = new float[barCount * 2];
                for (int i = 0; i < barCount; i++) {
                    points[i * 2] = startX + i * barW;
                    points[i * 2 + 1] = startY
                            - (maxBarH * amplitudes[i] / maxAmplitude);
                }
                AudioWaveDrawer.drawSmoothPath(canvas, paint, points);
            }

            // An attached recorder overrides any stored duration. Integer division truncates, so
            // 2999 becomes 2.
            if (recorder != null) {
                duration = recorder.getRecordDuration() / 1000;
            }

            // 画时间
            {
                paint.setColor(android.graphics.Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(0.5f);
                // The unit string is appended to the number, and the result is centred by summing
                // per-character widths. The baseline sits at 80% of the view height.
                String lenString = duration
                        + context.getString(R.string.record_time_unit);
                float[] widths = new float[lenString.length()];
                paint.getTextWidths(lenString, widths);
                float textWidth = 0;
                for (float width : widths) {
                    textWidth += width;
                }
                canvas.drawText(lenString, (w - textWidth) / 2, h * 4 / 5,
                        paint);
            }
            // 画拖动提示
            {
                String rewindTrackString = context
                        .getString(R.string.record_drag_tip);
                float[] widths = new float[rewindTrackString.length()];
                paint.getTextWidths(rewindTrackString, widths);
                float textWidth = 0;
                for (float width : widths) {
                    textWidth += width;
                }
                // The drag tip's baseline is at 95% of the height, for example 380 in a
                // 400-px-tall view. It reuses the white fill paint set for the time text.
                canvas.drawText(rewindTrackString, (w - textWidth) / 2, h * 95
                        / 100, paint);
            }
        }
    }

    /**
     * Walks from the last slot down, so each slot copies its left neighbour before that neighbour
     * is overwritten. The oldest sample drops off the end, and slot 0 gets the newest amplitude,
     * or 0 when no recorder is attached.
     */
    private void shiftAmplitudes() {
        for (int i = amplitudes.length - 1; i >= 0; i--) {
            if (i == 0) {
                if (recorder != null) {
                    amplitudes[i] = recorder.getRecordAmplitude();
                } else {
                    amplitudes[i] = 0;
                }
            } else {
                amplitudes[i] = amplitudes[i - 1];
            }
        }
    }

    @Override
    public void run() {
        try {
            // Each pass sleeps for the rest of 100 ms, measured from the end of the previous pass,
            // so samples arrive roughly ten times per second.
            final long waitTime = 100;
            long sampleBegin = System.currentTimeMillis();
            while (!stopped) {
                long elapseTime = System.currentTimeMillis() - sampleBegin;
                if (elapseTime < waitTime) {
                    Thread.sleep(waitTime - elapseTime);
                }
                shiftAmplitudes();
                // 执行重绘方法
                postInvalidate();
                sampleBegin = System.currentTimeMillis();
            }
        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
    }

    public void setIlbcRecorder(IlbcRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Replaces the sample array with zeros and starts a new sampling thread on this view.
     */
    public void start() {
        stopped = false;
        amplitudes = new float[barCount];
        setVisibility(View.VISIBLE);
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Only sets the flag, so a thread that is sleeping still does one more shift and repaint
     * before it exits.
     */
    public void stop() {
        stopped = true;
        setVisibility(View.GONE);
    }

}
