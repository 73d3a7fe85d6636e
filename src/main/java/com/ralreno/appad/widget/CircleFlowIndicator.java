package com.ralreno.appad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per view of its adapter; the dot of the current view is
 * filled in the active colour.
 */
public class CircleFlowIndicator extends View implements ViewFlow.FlowListener {

    private float radius;
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow viewFlow;
    private int currentPosition;

    public CircleFlowIndicator(Context context) {
        super(context);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The radius is 4 dp, so with density 2 it is 8 px.
        radius = 4 * getResources().getDisplayMetrics().density;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(0x80FFFFFF);
    }

    /** Follows this flow: its adapter gives the number of dots, its switches the current one. */
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        // Registers this view as the flow's indicator so the flow's switches reach onSwitched.
        view.setFlowIndicator(this);
        currentPosition = view.getSelectedItemPosition();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewFlow == null ? 0 : viewFlow.getViewsCount();
    }

    @Override
    public void onSwitched(View view, int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // A single view or none gets no dots.
        if (count <= 1) {
            return;
        }
        // This is the distance from centre to centre, which leaves one radius of gap between dots.
        float spacing = radius * 3;
        // Row width: with 3 dots and radius 8 it is 3 * 16 + 2 * 8 = 64 px.
        float total = count * radius * 2 + (count - 1) * (spacing - radius * 2);
        // Centre of the first dot, with the row centred between the paddings.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, i == currentPosition ? activePaint : inactivePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Capping the count keeps the desired width bounded for very large adapters.
        int count = Math.min(getCount(), 100);
        // Allows 3 radii per dot, one radius more than the drawn row. The +1 covers the truncating
        // cast.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 3 + 1);
        int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }
}
