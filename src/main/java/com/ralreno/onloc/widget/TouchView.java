package com.ralreno.onloc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可用手指拖动和双指缩放的图片：单指移动时平移，双指时按两指间距的变化缩放（0.5 到 4 倍）。
 */
public class TouchView extends ImageView {
	private static final float MIN_SCALE = 0.5f;
	private static final float MAX_SCALE = 4f;

	private float lastX, lastY;
	private float startDistance;
	private float startScale = 1f;
	private boolean zooming;

	public TouchView(Context context) {
		super(context);
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				startDistance = distance(event) * getScaleX();
				startScale = getScaleX();
				zooming = startDistance > 10f;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming && event.getPointerCount() >= 2) {
				float scale = startScale * distance(event) * getScaleX() / startDistance;
				scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
				setScaleX(scale);
				setScaleY(scale);
			} else if (!zooming) {
				float x = event.getRawX();
				float y = event.getRawY();
				setTranslationX(getTranslationX() + x - lastX);
				setTranslationY(getTranslationY() + y - lastY);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (event.getPointerCount() <= 2) {
				zooming = false;
				// 剩下的那根手指从这里继续拖动
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(remaining) + (event.getRawX() - event.getX());
				lastY = event.getY(remaining) + (event.getRawY() - event.getY());
			}
			break;
		default:
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
