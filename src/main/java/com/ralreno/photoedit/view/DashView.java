/*
 * Draws a dashed line across its width or down its height by repeating one short stroke at a fixed
 * step. The constructor reads length, gap, thickness, color and direction once from the DashView
 * styleable. onMeasure records the size inside the padding, which the draw loops use as their
 * limit, and sets the thickness side to lineHeight.
 */
package com.ralreno.photoedit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralreno.oncon.R;

/**
 * 实线虚线的View
 */

public class DashView extends View {
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 虚线宽度 */
	public float dashWidth;
	/** 线高度 */
	public float lineHeight;
	/** 线宽 */
	public float lineWidth;
	/** 颜色 */
	public int lineColor;
	/** 排放方向 */
	public int orientation;

	public int measuredWidth;
	public int measuredHeight;

	public DashView(Context context) {
		this(context, null);
	}

	public DashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashView);
		// The defaults passed to getDimension are used as pixel values, not dp.
		dashWidth = a.getDimension(R.styleable.DashView_dashWidth, 100);
		lineHeight = a.getDimension(R.styleable.DashView_lineHeight, 10);
		lineWidth = a.getDimension(R.styleable.DashView_lineWidth, 100);
		lineColor = a.getColor(R.styleable.DashView_lineColor, 0xff9e9e9e);
		orientation = a.getInteger(R.styleable.DashView_dashOrientation, 0); // HORIZONTAL
		paint.setColor(lineColor);
		paint.setStrokeWidth(lineHeight);
		a.recycle();
	}

	// 绘制水平虚线,以横向为主方块做虚线
	public void drawHorizontalDash(Canvas canvas) {
		canvas.save();
		float[] pts = {
				0, 0, lineWidth, 0
			};
		// Shifts down by half the stroke so a stroke of lineHeight thickness sits inside a view
		// whose height is lineHeight.
		canvas.translate(0, lineHeight / 2);
		// Each pass draws a segment of lineWidth, then moves by lineWidth + dashWidth; with a
		// width of 300, a line of 100 and a gap of 100, segments start at x 0 and 200, and i = 400
		// ends the loop.
		for (float i = 0; i <= measuredWidth; i += lineWidth + dashWidth) {
			canvas.drawLines(pts, paint);
			canvas.translate(lineWidth + dashWidth, 0);
		}
		canvas.restore();
	}

	// 绘制垂直虚线,以竖向为主方块做虚线
	public void drawVerticalDash(Canvas canvas) {
		canvas.save();
		float[] pts = {
				0, 0, 0, lineWidth
			};
		canvas.translate(lineHeight / 2, 0);
		for (float i = 0; i <= measuredHeight; i += lineWidth + dashWidth) {
			canvas.drawLines(pts, paint);
			canvas.translate(0, lineWidth + dashWidth);
		}
		canvas.restore();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 1 = vertical
		if (orientation != 1) {
			drawHorizontalDash(canvas);
		} else {
			drawVerticalDash(canvas);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The sizes come from the measure specs minus padding and are kept for the draw loops.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		measuredHeight = heightSize;
		// 0 = horizontal
		if (orientation == 0) {
			setMeasuredDimension(measuredWidth, (int) lineHeight);
		} else {
			setMeasuredDimension((int) lineHeight, measuredHeight);
		}
	}
}
