/*
 * Subclass of the sticky-headers grid view that adds no behaviour; its three constructors only
 * forward to the library class.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class MyAppSticklyGridHeadersView extends
		StickyGridHeadersGridView {

	public MyAppSticklyGridHeadersView(Context context) {
		super(context);
	}

	public MyAppSticklyGridHeadersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAppSticklyGridHeadersView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}
