package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表右侧的字母索引条：竖排显示索引字母，按住滑动时回调所在的字母，并在浮层中显示它。
 */
public class SideIndexBar extends View {

    /**
     * 选中的字母改变
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter, int position);
    }

    /**
     * The default order is A to Z with "#" last.
     */
    private static final String[] DEFAULT_LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    /**
     * This is a copy of the defaults, so setIndexItems can replace its contents.
     */
    private final List<String> letters = new ArrayList<String>(Arrays.asList(DEFAULT_LETTERS));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private TextView overlayTextView;
    /**
     * This height is taken off the bottom of the drawing area.
     */
    private int navigationBarHeight = 0;
    /**
     * -1 means no letter is touched.
     */
    private int touchedIndex = -1;

    public SideIndexBar(Context context) {
        super(context);
        init();
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp, so the letters follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 设置显示的索引字母；为空时用 A–Z 和 #
     */
    public void setIndexItems(List<String> items) {
        letters.clear();
        if (items == null || items.isEmpty()) {
            letters.addAll(Arrays.asList(DEFAULT_LETTERS));
        } else {
            // The items are copied, so later changes to the caller's list do not reach this view.
            // Repeated items are kept.
            letters.addAll(items);
        }
        invalidate();
    }

    /**
     * 系统导航栏的高度，绘制时留出
     */
    public void setNavigationBarHeight(int height) {
        this.navigationBarHeight = height;
        invalidate();
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        this.overlayTextView = overlay;
        return this;
    }

    public SideIndexBar setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
        return this;
    }

    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom() - navigationBarHeight;
        // The height is split evenly. For example, 600 high with 60 for the bar and 27 letters
        // gives 20 each. No letters gives 0.
        return letters.isEmpty() ? 0 : (float) h / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == touchedIndex ? Color.BLUE : Color.GRAY);
            // Subtracting half of descent plus ascent centres the glyphs on the row's middle.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            // With no room or no letters the touch is not consumed, so it passes on.
            return false;
        }
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        // The index is clamped, so a drag past either end stays on the first or last letter. For
        // example, y=250 with top padding 10 and rows of 20 gives 12, which is "M".
        index = Math.max(0, Math.min(letters.size() - 1, index));
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // The overlay and the listener are updated only when the letter changes.
            if (index != touchedIndex) {
                touchedIndex = index;
                String letter = letters.get(index);
                if (overlayTextView != null) {
                    overlayTextView.setText(letter);
                    overlayTextView.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onLetterChanged(letter, index);
                }
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The reset means the next touch reports its letter even if it is the same one.
            touchedIndex = -1;
            if (overlayTextView != null) {
                overlayTextView.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
