/*
 * Shows a product's attributes as a form of text and spinner rows built from template data stored
 * locally. initAbility reads productid, templateid and productname from the extras, and initViews
 * puts the name in the title. setValues gets the ProductCatalogDbAdapter from the module manager,
 * builds the rows with getTemplateView and hands them to a SelfControlInfoAdapter on the
 * SelfControlInfoListView. The database lookup must come before getTemplateView, which queries
 * through it. initViews must already have found the list view.
 */
package com.ralreno.onloc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onloc.adapter.ProductAdapter;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.SimpleSpinnerProductEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.database.ProductCatalogDbAdapter;
import com.ralreno.onloc.entry.ProductDirectorytoProductBean;
import com.ralreno.onloc.entry.ProductTemplatAttrBean;
import com.ralreno.onloc.entry.ProductTemplatAttrOptionsBean;
import com.ralreno.onloc.widget.SelfControlInfoListView;

import java.util.ArrayList;

import unnamed.KeyValueStore;

public class ProductDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	// /////////////////////////////////////////////////////////////////////////////
	// 数据部分////////
	// /////////////////////////////////////////////////////////////////////////////

	private String productid = "";
	private String templateid = "";
	private String productname = "";
	private ArrayList<ProductDirectorytoProductBean> memList;
	private ProductAdapter productAapter;
	private ProductCatalogDbAdapter dbAdapter;

	// /////////////////////////////////////////////////////////////////////////////
	// view////////
	// /////////////////////////////////////////////////////////////////////////////
	private TitleView product_title;
	private float screenDensity = 0;

	// ///////////////////////////////////////////////////////////
	KeyValueStore mCurrentController;
	public final static int MESSAGE_SUCCESS = 0;
	private static final int MESSAGE_FAIL = 1;
	private ArrayList<BaseSelfControlInfoEntry> dataList;

	/** 自定义条目的适配器 */
	private SelfControlInfoAdapter
	mSelfControlInfoAdapter;
	/** 自定义的适配器ListView */
	private SelfControlInfoListView mListView;

	/**
	 * On success the screen is refreshed; on failure the whole message is handed to publicDilog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SUCCESS:
				onRefresh();
				break;
			case MESSAGE_FAIL:
				publicDilog(msg);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenDensity = dm.density;

	}

	@Override
	public void initAbility() {

		// Extras must be present; these keys match the ones ProductActivity puts in its bundle.
		Bundle extras = getIntent().getExtras();
		productid = extras.getString("productid");
		templateid = extras.getString("templateid");
		productname = extras.getString("productname");

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_activity_productdetail);
	}

	@Override
	public void initViews() {
		product_title = (TitleView) findViewById(R.id.product_title);
		mListView = (SelfControlInfoListView) findViewById(R.id.icau_lv);

		product_title.setTitle(productname);
	}

	@Override
	public void setValues() {
		// The adapter is looked up by name and cast, so whatever is registered under that name
		// must be a ProductCatalogDbAdapter.
		dbAdapter = (ProductCatalogDbAdapter) MyApplication
				.getInstance().mModuleMgr.getDbAdapter("ProductCatalogDbAdapter");

		mSelfControlInfoAdapter = new SelfControlInfoAdapter(
				this);
		// dataList keeps a reference to the same list given to the adapter.
		dataList = getTemplateView();
		mSelfControlInfoAdapter.setList(dataList);
		mListView.setAdapter(mSelfControlInfoAdapter);

	}

	@Override
	public void setListeners() {

	}

	@Override
	public void setKeyCodeBackAnim() {

	}

	private ArrayList<BaseSelfControlInfoEntry> getTemplateView() {
		ArrayList<BaseSelfControlInfoEntry> list = new ArrayList<BaseSelfControlInfoEntry>();

		// Attributes are fetched by templateid alone; productid plays no part in which rows
		// appear.
		ArrayList<ProductTemplatAttrBean> templateAttrList = dbAdapter
				.selectProductTemplatAttrListToTemplateid(templateid);

		LinearLayout.LayoutParams lllLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lllLayoutParams.setMargins(0, 0, 10, 0);
		// Multiplies 40 by the density read in onCreate: at density 1.5 this gives 60 pixels,
		// while a screenDensity still at 0 gives 0.
		lllLayoutParams.height = (int) (screenDensity * 40);
		lllLayoutParams.width = (int) (screenDensity * 40);
		// A null or empty result gives an empty list rather than null, so setList always receives
		// a list.
		if (templateAttrList != null && templateAttrList.size() > 0) {

			for (int i = 0; i < templateAttrList.size(); i++) {

				ProductTemplatAttrBean templatAttrBean = templateAttrList
						.get(i);

				// 分解属性 如果 type 为 1 TextView 直接相显示 如果为2、3 需要在数据库查询下拉列表的内容
				if ("1".equals(templatAttrBean.getTypeid())) {
					SimpleTextViewEntry item = new SimpleTextViewEntry(
							templatAttrBean.getKeyname(),
							templatAttrBean.getKeyvalue(), this);
					list.add(item);

				} else if ("2".equals(templatAttrBean.getTypeid())) {
					// Options are queried by the attribute key with "1" as the second argument.
					// Types 2 and 3 are built the same way.
					ArrayList<ProductTemplatAttrOptionsBean> attrOptionList = dbAdapter
							.selectProductTemplatAttrOptionShowListToKey(
									templatAttrBean.getKey(), "1");
					SimpleSpinnerProductEntry item = new SimpleSpinnerProductEntry(
							templatAttrBean.getKeyname(), attrOptionList, "0",
							this, -1);
					list.add(item);
				} else if ("3".equals(templatAttrBean.getTypeid())) {

					ArrayList<ProductTemplatAttrOptionsBean> attrOptionList = dbAdapter
							.selectProductTemplatAttrOptionShowListToKey(
									templatAttrBean.getKey(), "1");
					SimpleSpinnerProductEntry item = new SimpleSpinnerProductEntry(
							templatAttrBean.getKeyname(), attrOptionList, "0",
							this, -1);
					list.add(item);
				}

			}

		}

		return list;
	}

	public void onRefresh() {
		super.onRefresh();
		productAapter.notifyDataSetChanged();
	}

	public void onClick(View v) {

		super.onClick(v);

		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ProductDirectorytoProductBean item = memList.get(position);
	}

}
