package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A menu item: an icon (the drawable set above the text in the layout) over its label, centred.
 */
public class ImageViewTextView extends TextView {

	/**
	 * All constructors centre the content so the icon and its label stay centred however the view
	 * is created.
	 */
	public ImageViewTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public ImageViewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public ImageViewTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER);
	}
}
