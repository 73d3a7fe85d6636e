package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Grid meant to sit inside a scrolling parent; it never scrolls itself.
 */
public class NoScrollGridView extends GridView {
	
	public NoScrollGridView(Context paramContext) {
		super(paramContext);
		
	}
	
	public NoScrollGridView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		
	}
	
	public NoScrollGridView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		
		// Every ACTION_MOVE is consumed here, so taps still reach the items but drags do nothing.
		return paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE ? true
				: super.dispatchTouchEvent(paramMotionEvent);
	}
	
}
