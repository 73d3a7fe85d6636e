/*
 * A view that draws a volume bar by stretching a bitmap across nearly the screen width.
 * updateVolumeLevels takes the playback and microphone levels, keeps the louder, and moves the top
 * edge of the drawn area so a louder level shows a taller bar. Both constructors set up the same
 * rectangles and require an Activity context, because the context is cast to read the display
 * size.
 */
package com.ralreno.oncon.app.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralreno.oncon.R;

import unnamed.DensityUtil;

public class SoundWaveView extends View {
	// 音量刻度上限
	private static final float DEFAULT_EXCELLENCE = 10;

	Bitmap toWaveBitmap;
	int toWaveBitmapWidth;

	/**
	 * Full bar height in pixels, from 70 dp.
	 */
	int toWaveHeight;

	/**
	 * mSrcRect.bottom and mDestRect.top stay 0 until updateVolumeLevels sets them.
	 */
	Rect mSrcRect, mDestRect;
	int screenWidth;

	public SoundWaveView(Context context) {
		super(context);
		Resources res = getResources();
		toWaveBitmap = BitmapFactory.decodeResource(res,
				R.drawable.soundwave_green);
		toWaveHeight = DensityUtil.dip2px(context, 70);
		toWaveBitmapWidth = toWaveBitmap.getWidth();
		mDestRect = new Rect();
		mSrcRect = new Rect();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// The bar is stretched to the display width less 20 dp.
		screenWidth = dm.widthPixels
				- DensityUtil.dip2px(context, 20);
		mSrcRect.left = 0;
		mSrcRect.top = 0;
		mSrcRect.right = toWaveBitmapWidth;
		mDestRect.left = 0;
		mDestRect.bottom = toWaveHeight;
		mDestRect.right = screenWidth;
	}

	/**
	 * Same setup as the one-argument constructor, used when the view is inflated from XML.
	 */
	public SoundWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		toWaveBitmap = BitmapFactory.decodeResource(res,
				R.drawable.soundwave_green);
		toWaveHeight = DensityUtil.dip2px(context, 70);
		toWaveBitmapWidth = toWaveBitmap.getWidth();
		mDestRect = new Rect();
		mSrcRect = new Rect();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels
				- DensityUtil.dip2px(context, 20);
		mSrcRect.left = 0;
		mSrcRect.top = 0;
		mSrcRect.right = toWaveBitmapWidth;
		mDestRect.left = 0;
		mDestRect.bottom = toWaveHeight;
		mDestRect.right = screenWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制音量条
		canvas.drawBitmap(toWaveBitmap, mSrcRect, mDestRect, null);
	}

	/**
	 * 
	 * @param leftVoice
	 *            播放音量
	 * @param rightVoice
	 *            麦克风音量
	 */
	public void updateVolumeLevels(float leftVoice, float rightVoice) {

		System.out.println("===========playback:" + leftVoice + ",mic:"
				+ rightVoice);
		// A level at or above the ceiling of 10 draws the full height.
		if (leftVoice >= DEFAULT_EXCELLENCE || rightVoice >= DEFAULT_EXCELLENCE) {
			mDestRect.top = 0;
		} else {
			if (leftVoice >= rightVoice) {
				// The level is truncated before scaling, e.g. toWaveHeight 140 and level 3.7 give
				// (int)6.3 = 6, so top = 6 * 140 / 10 = 84 and 56 px of bar show.
				mDestRect.top = ((int) (DEFAULT_EXCELLENCE - leftVoice))
						* toWaveHeight / (int) DEFAULT_EXCELLENCE;
			} else {
				mDestRect.top = ((int) (DEFAULT_EXCELLENCE - rightVoice))
						* toWaveHeight / (int) DEFAULT_EXCELLENCE;
			}
		}
		// The source is cut to the same height as the visible part, 56 in the example above.
		mSrcRect.bottom = toWaveHeight - mDestRect.top;
		// Requests a redraw so onDraw uses the new rectangles.
		invalidate();
	}

}
