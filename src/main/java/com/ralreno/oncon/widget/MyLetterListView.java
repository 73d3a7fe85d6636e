package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The quick index strip beside a sorted list: "#" and A to Z from top to bottom. Touching or
 * dragging over it reports the letter under the finger, once per change of letter.
 */
public class MyLetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Array order is the top-to-bottom order of the strip. A row index is an index into this
     * array.
     */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * This field is public, so it can also be set without the setter.
     */
    public OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;
    private boolean showBackground = false;
    private final Paint paint = new Paint();

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBackground) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Each of the 27 entries gets an equal row. For example, a height of 540 gives rows 20 px
        // high.
        float singleHeight = height / (float) LETTERS.length;
        // Text is capped at 80% of a row and at 12sp, so short strips shrink the letters.
        float textSize = Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setColor(Color.parseColor("#666666"));
            }
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits half a text size below the row's middle. For example, with rows of
            // 20 and text of 16, "A" (i=1) lands at 20+10+8=38.
            float yPos = singleHeight * i + singleHeight / 2f + textSize / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // The row under the finger. For example, y=100 on a height of 540 gives 100/540*27=5,
        // which is "E". A finger above or below the view gives an index out of range.
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBackground = true;
                // fall through: the touched letter is reported at once
            case MotionEvent.ACTION_MOVE:
                // Reported only on a change of letter and only in range. A drag past either end
                // keeps the last valid letter.
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    choose = c;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight and the background. The next touch
                // reports its letter again.
                showBackground = false;
                choose = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed, so the strip keeps the whole gesture.
        return true;
    }
}
