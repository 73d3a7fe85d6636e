/*
 * A ListView for the phone contact list that can be inflated from a layout and carries one
 * IndexedContactAdapter.IndexMarker, stored and handed back through its getter and setter; apart
 * from the context it keeps no other state.
 */
package com.ralreno.oncon.app.contactchoose;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.IndexedContactAdapter;

public class PerContactListView extends ListView {

	private Context context;

	public PerContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private IndexedContactAdapter.IndexMarker checkChangedListener;

	/**
	 * check选中状态监听事件
	 */
	public IndexedContactAdapter.IndexMarker getmOnCheckChangedListener() {
		return checkChangedListener;
	}

	public void setmOnCheckChangedListener(
			IndexedContactAdapter.IndexMarker mOnCheckChangedListener) {
		this.checkChangedListener = mOnCheckChangedListener;
	}
}
