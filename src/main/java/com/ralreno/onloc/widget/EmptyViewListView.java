/*
 * ListView with a no-argument setEmptyView. It inflates the empty-data layout, adds it hidden to
 * this view's parent and registers it, so the list shows it while its adapter is empty.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralreno.oncon.R;

public class EmptyViewListView extends ListView {

	public EmptyViewListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmptyViewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyViewListView(Context context){
		super(context);
	}
	
	/**
	 * 设置无数据默认View
	 */
	public void setEmptyView(){
		LayoutInflater mInflater=LayoutInflater.from(getContext());
		View emptyLayout = mInflater.inflate(R.layout.w_empty_data, null);
		// Needs a parent ViewGroup already; the layout starts GONE and the list toggles it.
		emptyLayout.setVisibility(View.GONE);
		((ViewGroup)getParent()).addView(emptyLayout);
		setEmptyView(emptyLayout);
	}
}
