package com.ralreno.oncon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that ends with "…" when it runs past its last allowed line.
 */
public class EllipsizeTextView extends TextView {

	public EllipsizeTextView(Context context) {
		super(context);
		// Set in every constructor, so views made in code and from XML both truncate at the end,
		// overriding any ellipsize attribute.
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
