package com.ralreno.onloc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.ProductDirectoryBean;

import java.util.ArrayList;

/**
 * 产品目录列表：每行显示目录名称和其中的产品数。
 */
public class ProductDirectoryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ProductDirectoryBean> mList;

	public ProductDirectoryAdapter(Context context, ArrayList<ProductDirectoryBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	public ArrayList<ProductDirectoryBean> getmList() {
		return mList;
	}

	public void setmList(ArrayList<ProductDirectoryBean> list) {
		// Does not call notifyDataSetChanged; the caller must do so for the list to redraw.
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ProductDirectoryBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.w_product_directory_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.product_directory_item_name);
			holder.count = (TextView) convertView.findViewById(R.id.product_directory_item_count);
			// The holder is kept as the view's tag, so a recycled row skips findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductDirectoryBean bean = mList.get(position);
		holder.name.setText(StringUtil.repNull(bean.getProduct_groupname()));
		String count = StringUtil.repNull(bean.getProduct_productcount());
		// The count is shown in parentheses; for example, "12" shows "(12)". An empty count leaves
		// the field blank.
		holder.count.setText(StringUtil.isNull(count) ? "" : "(" + count + ")");
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView count;
	}
}
