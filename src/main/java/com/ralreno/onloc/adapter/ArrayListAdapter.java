package com.ralreno.onloc.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 以 ArrayList 为数据的列表适配器：子类只需实现 getView，行数据在 mList 中。setList 换数据后刷新列表。
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Context context) {
		this.mContext = context;
	}

	public ArrayList<T> getList() {
		return mList;
	}

	public void setList(ArrayList<T> list) {
		// A null list is replaced with an empty one so getCount never hits null. A non-null list
		// is kept as given, so later changes to it show after notifyDataSetChanged.
		this.mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids are not stable across setList.
		return position;
	}
}
