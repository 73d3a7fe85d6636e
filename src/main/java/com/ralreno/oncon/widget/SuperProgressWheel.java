package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Indeterminate progress wheel: an arc turning round a faint circle while the view is shown.
 */
public class SuperProgressWheel extends View {
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle;

	public SuperProgressWheel(Context context) {
		super(context);
		init();
	}

	public SuperProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SuperProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// The rim and the arc share a 3dp stroke.
		float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		// The rim is white at low alpha (0x33), so it shows faintly behind the arc.
		rimPaint.setColor(0x33FFFFFF);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float inset = barPaint.getStrokeWidth() / 2;
		// The circle is the largest square centred in the padded area. For example, 100 by 60 with
		// no padding gives size 60 at left 20.
		float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
		// Insetting by half the stroke keeps the stroke from being clipped at the edges.
		bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// Start angles are measured from 3 o'clock, so the -90 puts a quarter arc starting at 12
		// o'clock when angle is 0.
		canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
		// Each frame asks for the next only while visible. Once the view is hidden, the loop
		// stops.
		if (getVisibility() == VISIBLE) {
			// one turn a second at 60 frames
			angle = (angle + 6) % 360;
			postInvalidateOnAnimation();
		}
	}
}
