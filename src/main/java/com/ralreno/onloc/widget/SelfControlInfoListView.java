/*
 * Vertical LinearLayout that turns a BaseAdapter's rows into direct child views once, when
 * setAdapter is called, instead of recycling them as a list view would.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class SelfControlInfoListView extends LinearLayout {

	private BaseAdapter adapter;

	public SelfControlInfoListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public SelfControlInfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Clears old children, then calls getView with no convertView or parent for positions 0 to
	 * getCount()-1 and skips null results. No data observer is registered, so adapter changes
	 * appear only after another setAdapter call.
	 */
	private void bindLinearLayout() {
		this.removeAllViews();
		int count = adapter.getCount();
		System.out.println("count==" + count + "  adapter=" + adapter.getClass().getCanonicalName());
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, null, null);
			if (v != null) {
				System.out.println("v=(" + i + ")====" + v.getClass().getCanonicalName());
				this.addView(v);
			}
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		bindLinearLayout();

	}

	public BaseAdapter getAdapter() {
		return adapter;
	}
}
