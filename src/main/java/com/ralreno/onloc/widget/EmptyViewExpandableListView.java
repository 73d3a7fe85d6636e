/*
 * ExpandableListView with a no-argument setEmptyView. It inflates the empty-data layout, adds it
 * hidden to this view's parent and registers it, so the list shows it while there is no data.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ralreno.oncon.R;

public class EmptyViewExpandableListView extends ExpandableListView{


	public EmptyViewExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmptyViewExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyViewExpandableListView(Context context){
		super(context);
	}
	
	/**
	 * 设置无数据默认View
	 */
	public void setEmptyView(){
		LayoutInflater mInflater=LayoutInflater.from(getContext());
		View emptyLayout = mInflater.inflate(R.layout.w_empty_data, null);
		// Needs this view to already have a parent ViewGroup; each call adds another copy there.
		emptyLayout.setVisibility(View.GONE);
		((ViewGroup)getParent()).addView(emptyLayout);
		setEmptyView(emptyLayout);
		
	}
}
