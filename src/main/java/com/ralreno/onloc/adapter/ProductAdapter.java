/*
 * Plain list adapter for products: each ProductDirectorytoProductBean in mList becomes a row
 * showing product name and id, with a fixed placeholder in the third text field. The list given to
 * the constructor or setmList is used as is, and ids are positions.
 */
package com.ralreno.onloc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.RoundAngleImageView;
import com.ralreno.onloc.entry.ProductDirectorytoProductBean;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<ProductDirectorytoProductBean> mList;
	ProductDirectorytoProductBean productdirData;
	public ArrayList<ProductDirectorytoProductBean> getmList() {
		return mList;
	}

	public void setmList(ArrayList<ProductDirectorytoProductBean> mList) {
		this.mList = mList;
	}

	/**
	 * The second argument is the product list itself and becomes mList.
	 */
	public ProductAdapter(Context context,
			ArrayList<ProductDirectorytoProductBean> productdirData) {
		mContext = context;
		mList = productdirData;
	}

	@Override
	public int getCount() {

		// mList must be non-null before the list view asks for a count.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.w_product_item, null);
			holder = new ViewHolder();
			holder.product_head = (RoundAngleImageView) convertView
					.findViewById(R.id.product_head);
			holder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.product_id = (TextView) convertView
					.findViewById(R.id.product_id);
			holder.product_other = (TextView) convertView
					.findViewById(R.id.product_other);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// productdirData is overwritten on every bind, so it only holds the last bound product.
		productdirData = mList.get(position);
		String  product_name_text = productdirData.getProductname();
		String product_id_text = productdirData.getProductid();
		
		holder.product_name.setText(product_name_text);
		holder.product_id.setText(product_id_text);
		holder.product_other.setText("无");
		return convertView;
	}

	static class ViewHolder {
		RoundAngleImageView product_head;
		TextView product_name;
		TextView product_id;
		TextView product_other;
	}
}
