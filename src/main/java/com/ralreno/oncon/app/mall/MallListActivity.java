/*
 * Shows a shop screen that lists goods from a server, with a category tab strip, keyword search,
 * search-history suggestions, pull-to-refresh and paging. The activity holds the shared state: the
 * goods list, current category, keyword, page number and a generation counter. loadCategoryGoods,
 * searchGoods, onRefresh and onLoadMore start a ListLoadTask, whose tag picks the API call; its
 * onPostExecute fills the shared lists and calls onLoadFinished to advance pageNo. The screen has
 * three modes: the goods list, the suggestion list (recordLayout visible) and search results
 * (searching true), and goBack steps back through them. Listener classes reach the activity
 * through the public static entry points.
 */
package com.ralreno.oncon.app.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.DragListView;
import com.ralreno.oncon.widget.HorizontalIndicatorView;
import com.ralreno.oncon.widget.TitleViewWithSearch;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.ApiResult;
import unnamed.GoodsCategory;
import unnamed.CategoryGoodsApi;
import unnamed.GoodsItem;
import unnamed.IndicatorListener;
import unnamed.NetworkChecker;
import unnamed.ProductAdapter;
import unnamed.SearchCallback;
import unnamed.SearchFocusListener;
import unnamed.SearchHistoryStore;
import unnamed.SearchTextWatcher;
import unnamed.ScanClickListener;
import unnamed.RecordItemClickListener;
import unnamed.CancelSearchListener;
import unnamed.SuggestionAdapter;

/**
 * Implements DragListView's pull-to-refresh and load-more callbacks through onRefresh and
 * onLoadMore.
 */
public class MallListActivity extends BaseActivity implements DragListView.OnRefreshListener{

	public TitleViewWithSearch titleView;
	HorizontalIndicatorView indicator;
	RelativeLayout indicatorLayout;
	LinearLayout productLayout;
	DragListView productList;
	ProductAdapter productAdapter;
	View emptyView;
	TextView emptyText;
	ImageView emptyIcon;
	
	
	// 历史纪录
	RelativeLayout recordLayout;
	ListView recordList;
	TextView recordClearButton;
	SuggestionAdapter recordAdapter;
	
	// 搜索历史纪录存取
	SearchHistoryStore historyStore;
	
	// 订单列表入口
	ImageView orderListButton;
	
	// 网络检查.
	NetworkChecker networkHelper;
	
	// 商品数据类型
	public ArrayList<GoodsCategory> categories = new ArrayList<GoodsCategory>();
	ArrayList<String> categoryNames = new ArrayList<String>();
	public ArrayList<String> suggestions = new ArrayList<String>();
	ArrayList<GoodsItem> products = new ArrayList<>();
	public String appId = "";
	/**
	 * The default "all" equals allCategory.id and is sent as the category for the goods-list
	 * request.
	 */
	public String categoryId = "all";
	String keyword = "";
	/**
	 * Remembers the last kind of goods request so refresh and load-more repeat it:
	 * "mall_goodslist_c" for a category and "mall_goodslist_gm" for a keyword search.
	 */
	String requestTag = "mall_goodslist_c";
	
	/**
	 * Next page to request. resetProductList sets it back to 1, onLoadFinished adds one after each
	 * goods page, and doInBackground reads it when the request runs.
	 */
	int pageNo = 1;
	int pageSize = 10;
	
	// “全部”类别
	GoodsCategory allCategory = new GoodsCategory();
	
	// 标记是否在搜索页.
	boolean searching = false;
	
	// 标记是否刷新商品列表.
	boolean refreshing = false;
	
	// 每次重置商品列表时加一，用于忽略之前发出的商品请求结果.
	int loadGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_mall_act_list);
		
		historyStore = new SearchHistoryStore(MyApplication.getInstance());
		networkHelper = new NetworkChecker(this);
		
		// Order matters: initData uses the views found by initWidget, and initListener attaches
		// listeners to widgets and adapters that both earlier steps set up.
		initWidget();
		initData();
		initListener();
	}
	
	private void initWidget(){
		// 标题.
		titleView = (TitleViewWithSearch) findViewById(R.id.title);
		
		// 顶部类别选择区域,含选中表框.
		indicator = (HorizontalIndicatorView) this
				.findViewById(R.id.indicator);
		indicator.init(getResources().getColor(R.color.title_bg_color), Color.BLACK);
		
		indicatorLayout = (RelativeLayout) findViewById(R.id.indicatorLayout);

		// 搜索商品结果显示.
		productLayout = (LinearLayout) findViewById(R.id.productLayout);
		recordLayout = (RelativeLayout) findViewById(R.id.recordLayout);
		productList = (DragListView) findViewById(R.id.product);
		// 商品搜索结果的，空白提示
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.widget_empty_listview, null);
		emptyIcon = (ImageView)emptyView.findViewById(R.id.empty_info_iv);
		emptyText = (TextView)emptyView.findViewById(R.id.empty_info_tv);
		emptyIcon.setImageResource(R.drawable.h_ic_product_default);
		emptyText.setText(R.string.mall_searching_product);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) productList.getParent()).addView(emptyView,
				new ViewGroup.LayoutParams(screenWidth, screenHeight
						- getResources().getDimensionPixelSize(
								R.dimen.common_title_height) * 4));
		// The empty view was added to the list's parent with the screen width and a height of the
		// screen height minus four title heights. setEmptyView lets the list show it whenever the
		// adapter has no items.
		productList.setEmptyView(emptyView);

		recordList = (ListView) findViewById(R.id.record);
		recordClearButton = (TextView) findViewById(R.id.record_clear);

		// 订单入口
		orderListButton = (ImageView) findViewById(R.id.order_list);
		
		// Caps the order button's width at a quarter of the screen, e.g. a 300px dimension on a
		// 1080px screen becomes 270px. The -1 height below is MATCH_PARENT.
		int tempDip = getResources().getDimensionPixelSize(
				R.dimen.mall_orderlist_width);
		if (tempDip >= screenWidth / 4) {
			tempDip = screenWidth / 4;
		}
		RelativeLayout.LayoutParams orderListParams
			= new RelativeLayout.LayoutParams(tempDip, -1);
		orderListParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		orderListButton.setLayoutParams(orderListParams);		
	}

	private void initData() {
		// 获取初始参数.
		if (this.getIntent().hasExtra("appid")) {
            // The app id goes to the product adapter, every API call and the order-list URL. It is
            // empty when the intent has no "appid" extra.
            appId = this.getIntent().getStringExtra("appid");
        } else {
            appId = "";
        }
		
		// 搜索框提示，有些特别，弄成了和默认不一样的。
		titleView.searchBar.searchEdit.setHint(R.string.mall_search_hint);
		
		
		// 顶部类别选择，先只显示“全部”，其余从服务器获取.
		categoryNames.add(getString(R.string.mall_all));
		// Until the category list arrives, the tab strip holds only the "all" entry.
		indicator.setDatas(categoryNames);
		
		allCategory.id = "all";
		allCategory.name = getString(R.string.mall_all);
		// allCategory stays at index 0 of categories so that tab positions line up with the list
		// that selectCategory indexes.
		categories.add(allCategory);	
		
		// 计算每个商品的宽度，每行两个
		int productWidth = (screenWidth 
				- getResources().getDimensionPixelSize(
						R.dimen.mall_product_margin_left)
				- getResources().getDimensionPixelSize(
						R.dimen.mall_product_margin_right)
				- getResources().getDimensionPixelSize(
						R.dimen.mall_product_margin_eachother)) / 2;
		// Two products share each row, e.g. a 1080px screen with three 20px margins gives (1080 -
		// 60) / 2 = 510px per product.
		productAdapter = new ProductAdapter(this, products, productWidth,
				appId);
		productList.setAdapter(productAdapter);
		
		// 搜索记录
		recordAdapter = new SuggestionAdapter(this, suggestions);
		recordList.setAdapter(recordAdapter);

		// 先获取商品类别，再加载商品列表
		new ListLoadTask().execute("mall_categorylist");
		// The first goods request starts right away and does not wait for the category result.
		loadCategoryGoods();
	}
	
	private void initListener(){
		// 顶部类别选择监听.
		indicator.tabSelectListener = new IndicatorListener(this);

		// 搜索回调。
		titleView.searchBar.onSearchListener = new SearchCallback(this);
		
		// 搜索框的监听器，需要根据用户搜索而动态显示搜索建议，还是推荐商品
		titleView.searchBar.searchEdit.setOnFocusChangeListener(
				new SearchFocusListener(this));
		titleView.searchBar.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		titleView.getRightView().setBackgroundResource(R.drawable.ic_scan);
		titleView.getRightView().setText("");
		titleView.getRightView().setOnClickListener(new ScanClickListener(this));
		
		// 商品列表下拉刷新
		productList.setOnRefreshListener(this);
		
		// 历史纪录点击
		recordList.setOnItemClickListener(new RecordItemClickListener(this));
		
	}
	
	
	// Entry points for the listener classes, which cannot reach the private members.
	public static void selectCategory(MallListActivity activity, int index) {
		// An out-of-range tab index is ignored and nothing reloads.
		if (index >= 0 && index < activity.categories.size()) {
			activity.categoryId = activity.categories.get(index).id;
			activity.loadCategoryGoods();
		}
	}

	public static void startSearch(MallListActivity activity) {
		activity.searchGoods();
	}

	public static void showSuggestionsFor(MallListActivity activity, String text) {
		activity.showSuggestions(text);
	}

	public static void cancelSearch(MallListActivity activity) {
		activity.goBack();
	}

	//-------------数据处理
	
	// “搜索建议”的处理.
	private void showSuggestions(String s){
		// With empty input, the first five stored records are shown. Otherwise, the first five
		// records that contain the input are shown, matched case-sensitively.
		ArrayList<String> list = historyStore.getSearchRecords();
		int size = list.size();
		suggestions.clear();
		if (TextUtils.isEmpty(s)) {
			for (int i = 0; i < size; i++) {
				if (i < 5) {
					suggestions.add(list.get(i));
				} else {
					break;
				}
			}
		} else {
			int count = 0;
			for (int i = 0; i < size; i++) {
				String string = list.get(i);
				if (string.contains(s)) {
					if (count < 5) {
						count++;
						suggestions.add(string);
					} else {
						break;
					}
				}
			}
		}
		
		// Clearing the flag means the next goBack moves from suggestions to the goods list instead
		// of back to suggestions.
		if (searching) {
			//标记退出搜索结果
			searching = false;
		}
		recordAdapter.notifyDataSetChanged();
		
		// showRecordLayout runs only when the suggestion mode is entered, so the title button swap
		// and the clear-button check are not repeated on each keystroke.
		if (recordLayout.getVisibility() != View.VISIBLE) {
			showRecordLayout();
		}
	}
	
	/**
	 * Shows the tab strip again (searchGoods hides it), clears the list, shows the loading header
	 * and requests page 1 of the current category.
	 */
	private void loadCategoryGoods(){
		if(indicatorLayout.getVisibility() == View.GONE){
			indicatorLayout.setVisibility(View.VISIBLE);
		}
		
		resetProductList();
		
		productList.setHeaderState(DragListView.HeaderState.LV_LOADING);
		hideLoadMoreViews();
		
		requestTag = "mall_goodslist_c";
		new ListLoadTask().execute(requestTag);
	}
	
	private void searchGoods(){
		// The trimmed keyword is kept in a field because doInBackground and later refresh or
		// load-more requests read it.
		keyword = titleView.searchBar.searchEdit.getText().toString().trim();
		if(indicatorLayout.getVisibility() == View.VISIBLE){
			indicatorLayout.setVisibility(View.GONE);
		}
		// An empty keyword only shows a toast, but the tab strip has already been hidden above.
		if (!TextUtils.isEmpty(keyword)) {
			//标记结束“搜索建议”，显示搜索后列表
			searching = true;
			// 跟新历史纪录的保存
			resetProductList();
			ArrayList<String> list = historyStore.getSearchRecords();
			boolean have = false;
			// Duplicates are matched case-insensitively. A new keyword is appended to the end of
			// the stored list.
			for (int i = 0; i < list.size(); i++) {
				String string = list.get(i);
				if (keyword.equalsIgnoreCase(string)) {
					have = true;
					break;
				}
			}
			
			if (!have) {
				list.add(keyword);
				historyStore.saveSearchRecords(list);
			}
			
			// 切换到商品列表.
			showProductLayout();
			
			productList.setHeaderState(DragListView.HeaderState.LV_LOADING);
			hideLoadMoreViews();
			
			requestTag = "mall_goodslist_gm";
			new ListLoadTask().execute(requestTag);
		} else {
			toastToMessage(R.string.mall_please_enter_goods);
		}
	}
	
	private void resetProductList(){
		// 重新开始加载数据
		pageNo = 1;
		// Bumping the generation makes any goods task created before this reset drop its result in
		// onPostExecute.
		loadGeneration++;
		products.clear();
		// Notifying right away empties the list at once, so the empty view shows the "searching"
		// text while the request runs.
		productAdapter.notifyDataSetChanged();
		// 更改列表提示
		emptyText.setText(R.string.mall_searching_product);
	}
	
	
	//-----------------各种点击和事件
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The left title button goes back the same way as the hardware back key.
		case R.id.common_title_TV_left:
			goBack();
			break;
		case R.id.record_clear:
			// Saving an empty list wipes the stored history, and the visible suggestions are
			// cleared to match.
			historyStore.saveSearchRecords(new ArrayList<String>());
			suggestions.clear();
			recordAdapter.notifyDataSetChanged();
			break;
		case R.id.order_list:
			Intent intent = new Intent(this, WebViewActivity.class);
			// The order-list page URL is the API's base string with appId appended.
			intent.putExtra("url", CategoryGoodsApi.orderListUrl() + appId);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean consumed = false;
		// Only the back key is handled here and returns true. Other keys return false.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			goBack();
			consumed = true;
		}
		return consumed;
	}
	
	
	/**
	 * Steps back one mode: search results go to suggestions, suggestions go to the category goods
	 * list, and from the goods list the activity finishes.
	 */
	private void goBack(){
		if(searching){
			// 搜索结果 --> 搜索建议
			searching = false;
			showSuggestions(titleView.searchBar.searchEdit.getText().toString().trim());
		}else if (recordLayout.getVisibility() == View.VISIBLE) {
			// 搜索建议 --> 商品列表
			showProductLayout();
			MallListActivity.this.hideKeyboard(MallListActivity.this, titleView.searchBar.searchEdit);
			if (!TextUtils.isEmpty(titleView.searchBar.searchEdit.getText())) {
				titleView.searchBar.searchEdit.setText("");
			}
			loadCategoryGoods();
		}else {
			finish();
		}
	}
	
	/**
	 * 商品列表-->搜索建议.
	 */
	private void showRecordLayout(){
		recordLayout.setVisibility(View.VISIBLE);

		// In suggestion mode, the scan icon becomes a "cancel" text button. showProductLayout
		// restores the icon.
		titleView.getRightView().setBackgroundDrawable(null);
        titleView.getRightView().setText(R.string.cancel);
        titleView.getRightView().setOnClickListener(new CancelSearchListener(this));
        
        //判断是否显示 清空历史搜索 按钮
        if(suggestions.size()==0){
        	// The clear-history button is shown only when there is at least one suggestion.
        	recordClearButton.setVisibility(View.GONE);
        }else{
        	recordClearButton.setVisibility(View.VISIBLE);
        }

		productLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * 搜索建议 --> 商品列表 
	 */
	private void showProductLayout(){
		// Focus is cleared before the keyboard is hidden, when switching back to the goods list.
		titleView.searchBar.searchEdit.clearFocus();
		MallListActivity.this.hideKeyboard(MallListActivity.this, titleView.searchBar.searchEdit);
		
		titleView.getRightView().setBackgroundResource(R.drawable.ic_scan);
		titleView.getRightView().setText("");
		titleView.getRightView().setOnClickListener(new ScanClickListener(this));

		recordLayout.setVisibility(View.GONE);
		productLayout.setVisibility(View.VISIBLE);
	}
	
	// 刷新数据
	@Override
	public void onRefresh() {
		// The refreshing flag is cleared in onLoadFinished or in the failure branch of
		// onPostExecute.
		refreshing = true;
		resetProductList();
		// A refresh starts from page 1, so load-more is enabled again.
		productList.setHasMore(true);
		hideRefreshViews();
		
		new ListLoadTask().execute(requestTag);
	}
	
	// 加载更多数据
	@Override
	public void onLoadMore() {
		productList.setFooterState(DragListView.FooterState.LV_LOADING);
		// pageNo 1 means no page has arrived since the last reset, so the footer's progress and
		// text are hidden.
		if (pageNo == 1) {
			
			hideLoadMoreViews();
		}
		new ListLoadTask().execute(requestTag);
	}
	
	/**
	 * 完成请求后，设置按钮提示，以及各种提示和标志.
	 */
	private void onLoadFinished(int size){
		productList.resetHeader();
		refreshing = false;
		// With pageSize 10, a page of 7 or 0 items takes the first branch and a page of exactly 10
		// takes the second. pageNo goes up by one either way.
		productAdapter.notifyDataSetChanged();
		
		// 判断结果，设置是否加载完成的按钮显示
		if (size < pageSize || (size == 0 || size % pageSize != 0)) {
			//加载完成.
			productList.setHasMore(true);
			pageNo++;
		} else {
			// 未完成.
			productList.setHasMore(false);
			pageNo++;
		}
		
		// 设置搜索结果没有时的提示.
		if (networkHelper.isWifiConnected() || networkHelper.isMobileConnected()) {
			// The text shown over an empty list depends on whether Wi-Fi or mobile data is
			// connected.
			emptyText.setText(R.string.mall_no_goods);
		} else {
			emptyText.setText(R.string.mall_check_network);
		}
	}
	
	/**
	 * 刷新数据时，和加载更多图标，提示的显示和隐藏.
	 */
	
	private void hideLoadMoreViews(){
		// Hides the list's public footer widgets and resets the empty-list text to "searching".
		productList.footProgress.setVisibility(View.GONE);
		productList.footText.setVisibility(View.GONE);
		emptyText.setText(R.string.mall_searching_product);
	}
	
	private void hideRefreshViews(){
		productList.headProgress.setVisibility(View.GONE);
		productList.headText.setVisibility(View.GONE);
		emptyText.setText(R.string.mall_searching_product);
	}
	
	
	//--------内部类
	
	// 加载商品列表类别和商品.
	class ListLoadTask extends AsyncTask<String, Integer, ApiResult> {
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		private String requestTag = "";
		/**
		 * Set when the task object is built on the UI thread, so it records the loadGeneration in
		 * force when the request was made.
		 */
		private int generation = loadGeneration;
		@Override
		protected ApiResult doInBackground(String... params) {
			// This field hides the activity's requestTag, so onPostExecute checks the tag this
			// task was started with.
			requestTag = params[0];
			CategoryGoodsApi api = new CategoryGoodsApi(MallListActivity.this);
			ApiResult result = null;
			// Categories are fetched with the app id and an empty second argument. Goods requests
			// read pageNo, pageSize, categoryId and keyword from the activity when they run.
			if ("mall_categorylist".equalsIgnoreCase(params[0])){
				result = api.getCategories(appId, "");
			} else if ("mall_goodslist_c".equalsIgnoreCase(requestTag)) {
				result = api.getGoodsList(pageNo, pageSize, categoryId, appId);
			} else {
				result = api.searchGoods(pageNo, pageSize, keyword, appId);
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ApiResult response) {
			// Category results are always applied. A goods result is dropped if the list was reset
			// after its task was created.
			if (!"mall_categorylist".equalsIgnoreCase(requestTag) && generation != loadGeneration) {
				return;
			}
			// In this code, a status of "0" is the success branch, and any other status goes to
			// the failure handling below.
			if ("0".equals(response.getStatus())) {
				if ("mall_categorylist".equalsIgnoreCase(requestTag)) {
					// 商品类别
					try {
						ArrayList<GoodsCategory> list = (ArrayList<GoodsCategory>)response.getData();
						if (list != null && list.size() != 0) {
							categories.clear();
							// categories and categoryNames are rebuilt in parallel, with "all"
							// first, so a tab index picks the matching category.
							categories.add(allCategory);
							categories.addAll(list);

							categoryNames.clear();
							categoryNames.add(allCategory.name);
							for (int i = 0; i < list.size(); i++) {
								categoryNames.add(list.get(i).name);
							}
							indicator.setDatas(categoryNames);
						} else {
							MallListActivity.this.toastToMessage(R.string.mall_no_category);
						}
					} catch (Exception e) {
                        // Any exception here, such as a failed cast of the response data, is
                        // logged, and the tab strip keeps its previous entries.
                        Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
					}
				} else if ("mall_goodslist_c".equalsIgnoreCase(requestTag)) {
					// 商品列表
					try {
						ArrayList<GoodsItem> list = (ArrayList<GoodsItem>)response.getData();
						if (list != null && list.size() != 0) {
							// On page 1 the list is cleared again before adding, which drops any
							// items added since the reset.
							if (pageNo == 1) {
								products.clear();
							}
							products.addAll(list);
						} else {
							// An empty later page shows a toast. An empty first page leaves the
							// empty view visible instead.
							if (pageNo > 1) {
								toastToMessage(R.string.mall_no_goods);
							}
						}
						// A null data list counts as zero items in onLoadFinished.
						onLoadFinished(list == null ? 0 : list.size());
					}  catch (Exception e) {
                        Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
					}
				} else if ("mall_goodslist_gm".equalsIgnoreCase(requestTag)) {
					// 搜索列表
					try {
						ArrayList<GoodsItem> list = (ArrayList<GoodsItem>)response.getData();
						if (list != null && list.size() != 0) {
							if (pageNo == 1) {
								products.clear();
							}
							products.addAll(list);
						} else {
							if (pageNo > 1) {
								toastToMessage(R.string.mall_no_goods);
							}
						}
						// Search pages follow the same steps as category pages, differing only in
						// the tag that chose the API call.
						onLoadFinished(list == null ? 0 : list.size());
					}  catch (Exception e) {
                        Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
					}
				}
			} else {
				if ("mall_categorylist".equalsIgnoreCase(requestTag)) {
					toastToMessage(R.string.mall_qry_category_fail);
				} else {
					// A failed later page shows a toast and a retry footer. A failed first page
					// sets the footer to its "over" state.
					if (pageNo > 1) {
						toastToMessage(R.string.mall_qry_goods_fail);
						productList.setFooterState(DragListView.FooterState.LV_RETRY);
					} else {
						productList.setFooterState(DragListView.FooterState.LV_OVER);
					}
					productList.resetHeader();
					if (refreshing) {
						//列表关闭.
						productList.resetHeader();
						refreshing = false;
					}
					// As in onLoadFinished, the empty-list text shows a query failure when a
					// network is connected and asks to check the network otherwise.
					if(networkHelper.isWifiConnected()||networkHelper.isMobileConnected()){
						emptyText.setText(R.string.mall_qry_goods_fail);
					}else{
						emptyText.setText(R.string.mall_check_network);
					}
				}
			}
		}
	}
}
