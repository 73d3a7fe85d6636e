package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caller identification shown over the phone's call screen: the caller's name, number and
 * department as found in the enterprise contacts, with a button that closes it.
 */
public class CallerIDView extends LinearLayout {
	private final TextView nameView;
	private final TextView mobileView;
	private final TextView deptView;
	private final ImageView closeButton;

	public CallerIDView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Black at alpha 0xCC (about 80 %), so the call screen shows through.
		setBackgroundColor(0xCC000000);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		nameView = newText(context, 18);
		mobileView = newText(context, 14);
		deptView = newText(context, 14);
		texts.addView(nameView);
		texts.addView(mobileView);
		texts.addView(deptView);
		// Width 0 with weight 1: the texts take what the close button leaves, so a long name
		// cannot push it off.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		closeButton = new ImageView(context);
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView newText(Context context, int sp) {
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(sp);
		return text;
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	public void setMobile(String mobile) {
		mobileView.setText(mobile);
	}

	public void setDept(String dept) {
		deptView.setText(dept);
		// A null or empty department hides its line, leaving no blank row.
		deptView.setVisibility(dept == null || dept.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * The view does not close itself; the listener has to remove it.
	 */
	public void setCloseClickListener(OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}
}
