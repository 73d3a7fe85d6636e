/*
 * Grid view that takes every ACTION_MOVE event, reporting it handled without passing it on, so
 * drags never scroll the grid while taps and other events reach it as usual.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	
	public NoScrollGridView(Context context) {
		super(context);
		
	}
	
	public NoScrollGridView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public NoScrollGridView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		return event.getAction() == MotionEvent.ACTION_MOVE ? true
				: super.dispatchTouchEvent(event);
	}
	
}
