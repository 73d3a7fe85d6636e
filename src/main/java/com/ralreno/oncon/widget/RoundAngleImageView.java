/*
 * Image view with rounded corners. It draws itself into an offscreen ARGB bitmap, erases the four
 * corner areas that lie outside quarter-ellipse arcs, and copies the result to the real canvas.
 * The corner radii come from the roundWidth and roundHeight attributes or from the setters. Any
 * exception or error during drawing is logged, and the view is left undrawn for that frame.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ralreno.oncon.R;

import unnamed.AppConstants;

public class RoundAngleImageView extends ImageView {
	
	/**
	 * With no attributes, init multiplies these defaults by density, so 5 at density 2.0 becomes
	 * 10 px. With attributes, a missing one keeps the unscaled 5 px.
	 */
	private int roundWidth = 5;
	private int roundHeight = 5;
	private Paint cornerPaint;
	private Paint bitmapPaint;
	
	public RoundAngleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public void setRoundWidth(int roundWidth) {
		this.roundWidth = roundWidth;
	}
	
	public void setRoundHeight(int roundHeight) {
		this.roundHeight = roundHeight;
	}
	
	private void init(Context context, AttributeSet attrs) {
		if(attrs!=null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
			roundWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, roundWidth);
			roundHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, roundHeight);
		}
		else{
			float density = context.getResources().getDisplayMetrics().density;
			roundWidth = (int)(roundWidth * density);
			roundHeight = (int)(roundHeight * density);
		}
		
		cornerPaint = new Paint();
		cornerPaint.setColor(0xFFFFFFFF);
		cornerPaint.setAntiAlias(true);
		// DST_OUT with an opaque paint clears the destination under each corner path to
		// transparent, instead of painting white.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}
	
	@Override
	public void draw(Canvas canvas) {
		try{
			Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas cvs = new Canvas(bmp);
			super.draw(cvs);
			drawTopLeftCorner(cvs);
			drawTopRightCorner(cvs);
			drawBottomLeftCorner(cvs);
			drawBottomRightCorner(cvs);
			canvas.drawBitmap(bmp, 0, 0, bitmapPaint);
			// The offscreen bitmap is allocated at the view size on every draw and recycled once
			// copied. A zero width or height makes createBitmap throw, which the catch logs.
			bmp.recycle();
		}catch(Exception e){
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}catch(Error e){
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

	private void drawTopLeftCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(0, roundHeight);
		p.lineTo(0, 0);
		p.lineTo(roundWidth, 0);
		// The path runs from (0, roundHeight) to the corner and on to (roundWidth, 0). The arc on
		// the oval spanning twice the radii then sweeps from -90° back by 90° to the left edge, so
		// only the corner sliver outside the curve is filled.
		p.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(0, getHeight() - roundHeight);
		p.lineTo(0, getHeight());
		p.lineTo(roundWidth, getHeight());
		p.arcTo(new RectF(0, getHeight() - roundHeight * 2, roundWidth * 2
				+ 0, getHeight()), 90, 90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}

	private void drawBottomRightCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(getWidth() - roundWidth, getHeight());
		p.lineTo(getWidth(), getHeight());
		p.lineTo(getWidth(), getHeight() - roundHeight);
		p.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight()
				- roundHeight * 2, getWidth(), getHeight()), 0, 90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(getWidth(), roundHeight);
		p.lineTo(getWidth(), 0);
		p.lineTo(getWidth() - roundWidth, 0);
		p.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(),
				roundHeight * 2 + 0), -90, 90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}
}
