/*
 * Lists the products of one group fetched over the network and opens a detail screen for a tapped
 * product. initAbility reads groupid, groupname and groupcount from the intent extras. When
 * groupid is present, startRequestData calls productGet. The network callback stores the result in
 * memList and posts MESSAGE_SUCCESS or MESSAGE_FAIL to mHandler, which either builds the
 * ProductAdapter or swaps the list for the empty-state text. A tap passes the product's id,
 * template id and name to ProductDetailActivity.
 */
package com.ralreno.onloc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onloc.adapter.ProductAdapter;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.ProductDirectorytoProductBean;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;

import java.util.ArrayList;

import unnamed.KeyValueStore;

public class ProductActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	// /////////////////////////////////////////////////////////////////////////////
	// 数据部分////////
	// /////////////////////////////////////////////////////////////////////////////
	private String groupname = "";
	private String groupcount = "";
	ArrayList<ProductDirectorytoProductBean> memList;
	ProductAdapter productAapter;

	// /////////////////////////////////////////////////////////////////////////////
	// view////////
	// /////////////////////////////////////////////////////////////////////////////
	private TitleView product_title;
	ListView memListview;
	TextView productdirector_no_product;

	// ///////////////////////////////////////////////////////////
	KeyValueStore mCurrentController;
	public final static int MESSAGE_SUCCESS = 0;
	private static final int MESSAGE_FAIL = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initAbility() {

		// getExtras must not return null here, because the strings are read without a check. A
		// null groupid only shows a toast and sends no request.
		Bundle extras = getIntent().getExtras();
		String groupid = extras.getString("groupid");
		groupname = extras.getString("groupname");
		groupcount = extras.getString("groupcount");
		if (groupid == null) {
			toastToMessage(R.string.productdirector_no_product);
		} else {
			startRequestData(groupid);
		}

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_activity_product);
	}

	@Override
	public void initViews() {
		product_title = (TitleView) findViewById(R.id.product_title);
		memListview = (ListView) findViewById(R.id.mem_listview);
		productdirector_no_product = (TextView) findViewById(R.id.productdirector_no_product);
		memListview.setOnItemClickListener(this);

		if (!StringUtil.isNull(groupname)) {
			// Gives a title such as "Name[12]"; a missing groupcount leaves the brackets empty.
			product_title.setTitle(groupname.concat("[").concat(StringUtil.repNull(groupcount)).concat("]"));
		}
	}

	@Override
	public void setValues() {

	}

	@Override
	public void setListeners() {

	}

	@Override
	public void setKeyCodeBackAnim() {

	}

	/**
	 * Bound to the thread that creates the activity, so the adapter and visibility changes run
	 * there whichever thread the network callback uses.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SUCCESS: {
				// A success status with no list object is treated like an empty group: the list is
				// hidden and the empty text is shown.
				if (memList != null) {
					productAapter = new ProductAdapter(ProductActivity.this,
							memList);
					memListview.setAdapter(productAapter);
					onRefresh();

				} else {
					memListview.setVisibility(View.GONE);
					productdirector_no_product.setVisibility(View.VISIBLE);
				}
			}
				break;

			case MESSAGE_FAIL:
				String result;
				// Takes the server message, falling back to the generic network-error string when
				// StringUtil.isNull reports it empty.
				if (StringUtil.isNull((String) msg.obj)) {
					result = getString(R.string.tip_network_error);
				} else {
					result = (String) msg.obj;
				}
				memListview.setVisibility(View.GONE);
				productdirector_no_product.setVisibility(View.VISIBLE);

				break;

			default:
				break;
			}
		};
	};

	private void startRequestData(String groupid) {

		// 展示页面信息
		new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {
			@Override
			public void finish(NetInterfaceStatusDataStruct status) {
				// Only a status of "1" counts as success. The cast assumes getObj holds a list of
				// ProductDirectorytoProductBean.
				if ("1".equals(status.getStatus())) {
					// 访问成功
					memList = (ArrayList<ProductDirectorytoProductBean>) status
							.getObj();
					mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
				} else {
					// 失败
					Message msg = new Message();
					msg.what = MESSAGE_FAIL;
					msg.obj = status.getMessage();
					mHandler.sendMessage(msg);
				}
			}
		}).productGet(groupid);

	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// Does nothing until MESSAGE_SUCCESS has built the adapter.
		if (productAapter != null) {
			productAapter.notifyDataSetChanged();
			memListview.postInvalidate();
		}

	}

	public void onClick(View v) {

		super.onClick(v);

		// Finishes on the title's left button; any other id goes only to the base handler.
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Switching on the parent id limits this to the product list.
		switch (parent.getId()) {

		case R.id.mem_listview:

			// position indexes memList directly, which matches the rows because the adapter was
			// built from the same list. The bundle keys below must match the ones
			// ProductDetailActivity reads in initAbility.
			ProductDirectorytoProductBean item = memList.get(position);
			Intent intent = new Intent();
			intent.setClass(ProductActivity.this, ProductDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("productid", item.getProductid());
			bundle.putString("templateid", item.getTemplateid());
			bundle.putString("productname", item.getProductname());

			intent.putExtras(bundle);
			startActivity(intent);

			break;
		}
	}

}
