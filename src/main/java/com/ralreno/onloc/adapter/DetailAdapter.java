package com.ralreno.onloc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 地点搜索结果列表：每行显示地点名称和地址。
 */
public class DetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<PoiInfo> mList;

	public DetailAdapter(Context context, List<PoiInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never asked for a position.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public PoiInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Every row uses the same two-line system layout, so any recycled view can be reused.
			// text1 holds the name and text2 the address.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		PoiInfo poi = mList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(poi.name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(poi.address);
		return convertView;
	}
}
