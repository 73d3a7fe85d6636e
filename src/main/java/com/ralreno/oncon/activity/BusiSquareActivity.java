/*
 * Shows a paged list of merchants, plus a search mode that switches the one list view and adapter
 * between two lists. onCreate sets the layout, finds the views, starts the first load on a
 * background thread and attaches listener objects. BusiSquareHandler receives the results: message
 * 27 appends to busiList and message 28 appends to searchResultList, and each then refreshes the
 * shared adapter and tells the list view how many rows arrived. page and searchPage count pages
 * separately, and resetSearch rebinds busiList and rewinds searchPage to 1. The public static
 * methods let code holding an activity reach its private fields and steps.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.LoadMoreListView;
import com.ralreno.oncon.widget.SearchBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.BusiListAdapter;
import unnamed.BusiSearchRequest;
import unnamed.BusiSquareItemClickListener;
import unnamed.BusiSquareLoadMoreListener;
import unnamed.BusiSquareRefreshTask;
import unnamed.BusiSquareSearchListener;
import unnamed.Merchant;

public class BusiSquareActivity extends BaseActivity {

	// 页数
	private int page = 1;
	/**
	 * Sent as the page argument of each search request. It starts at 1, only addSearchPage raises
	 * it, and resetSearch puts it back to 1.
	 */
	private int searchPage = 1;
	// 是否在搜索中
	private boolean isSearching;
	private String searchKey;

	/**
	 * Both lists only grow: each successful non-empty page is appended to the end of its list.
	 */
	private ArrayList<Merchant> busiList = new ArrayList<>();
	private ArrayList<Merchant> searchResultList = new ArrayList<>();

	private SearchBar searchBar;

	private LoadMoreListView busiListView;
	private BusiListAdapter busiAdapter;

	/**
	 * Created as a field initializer, so it exists before initData starts the first load.
	 */
	private BusiSquareHandler handler = new BusiSquareHandler(this);

	// 处理message
	public class BusiSquareHandler extends Handler {
		WeakReference<BusiSquareActivity> act;

		BusiSquareHandler(BusiSquareActivity activity) {
			act = new WeakReference<BusiSquareActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BusiSquareActivity activity = act.get();
			ApiResult result = null;
			switch (msg.what) {
			// 企业列表返回
			case 27:
				try {
					hideProgressDialog();
					result = (ApiResult) msg.obj;
					// Status "0" carries data, and "1" and "2" only show a toast. For any other
					// status nothing happens beyond hiding the dialog.
					if ("0".equals(result.getStatus())) {
						ArrayList<Merchant> list = (ArrayList<Merchant>) result.getData();
						// 更新busi列表
						if (list != null && list.size() > 0) {
							busiList.addAll(list);
							refreshBusiAdapter();
							// The list view gets the number of rows just appended. On an empty
							// page it gets 0.
							activity.busiListView.onLoadMoreComplete(list.size());
						}
						else {
							// An empty page with status "0" is treated like "no merchants": a
							// toast and a completion count of 0.
							activity.toastToMessage(R.string.no_busi);
							activity.busiListView.onLoadMoreComplete(0);
						}
					}
					else if ("1".equals(result.getStatus())) {
						activity.toastToMessage(R.string.no_busi);
					}
					else if ("2".equals(result.getStatus())) {
						activity.toastToMessage(R.string.req_param_error);
					}
				}
				catch (Exception e) {
					// Any exception here, such as a failed cast of msg.obj, becomes a toast with
					// its message instead of leaving the handler.
					activity.toastToMessage("Exception!!!!! " + e.getMessage());
				}
				break;
			// 搜索结果返回
			case 28:
				try {
					hideProgressDialog();
					result = (ApiResult) msg.obj;
					if ("0".equals(result.getStatus())) {
						ArrayList<Merchant> list = (ArrayList<Merchant>) result.getData();
						// 更新busi列表
						if (list != null && list.size() > 0) {
							searchResultList.addAll(list);
							refreshSearchAdapter();
							activity.busiListView.onLoadMoreComplete(list.size());
						}
						else {
							// An empty search page leaves search mode. resetSearch rebinds the
							// adapter to busiList, and the search box is cleared.
							activity.resetSearch();
							activity.searchBar.searchEdit.setText("");
							activity.toastToMessage(R.string.no_search_busi);
							activity.busiListView.onLoadMoreComplete(0);
						}
					}
					else if ("1".equals(result.getStatus())) {
						// Statuses "1" and "2" also leave search mode and clear the box, differing
						// only in the toast text.
						activity.resetSearch();
						activity.searchBar.searchEdit.setText("");
						activity.toastToMessage(R.string.no_search_busi);
					}
					else if ("2".equals(result.getStatus())) {
						activity.resetSearch();
						activity.searchBar.searchEdit.setText("");
						activity.toastToMessage(R.string.req_param_error);
					}
				}
				catch (Exception e) {
					activity.toastToMessage("Exception!!!!! " + e.getMessage());
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order matters: initViews must find searchBar and busiListView before initData starts
		// loading and bindListeners attaches listeners to them.
		initLayout();
		initViews();
		initData();
		bindListeners();
	}

	public void initLayout() {
		setContentView(R.layout.activity_busi_square);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		searchBar.searchEdit.setHint(R.string.enter_busi_search);
		busiListView = (LoadMoreListView) findViewById(R.id.busi_listview);
		busiListView.pageSize=15;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		loadBusiData();
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		searchBar.searchBarListener = new BusiSquareSearchListener(this);
		// 上拉加载更多
		busiListView.setOnLoadMoreListener(new BusiSquareLoadMoreListener(this));
		// 点击子项逻辑
		busiListView.setOnItemClickListener(new BusiSquareItemClickListener(this));
	}

	/**
	 * 搜索
	 */
	private void search() {
		// Kept in a field so getSearchKey can return it; resetSearch empties it again.
		searchKey = searchBar.searchEdit.getText().toString();
		// Empty input only shows a toast. isSearching stays as it was and no request is sent.
		if (TextUtils.isEmpty(searchKey)) {
			toastToMessage(R.string.search_key_not_null);
		}
		else {
			isSearching = true;
			showProgressDialog(R.string.wait, false);
			// Only the name and page arguments are filled, and every other filter is an empty
			// string. A first search for "abc" sends name "abc" and page "1".
			requestBusiListAsync("", "", "", searchKey, "", "", "", "", searchPage+"");
		}
	}

	/**
	 * 重置搜索到列表
	 */
	private void resetSearch() {
		isSearching = false;
		searchKey = "";
		searchPage = 1;
		// Points the adapter back at busiList.
		busiAdapter = new BusiListAdapter(this, busiList, false);
		busiListView.setAdapter(busiAdapter);
	}

	/**
	 * 加载企业列表
	 */
	private void loadBusiData() {
		showProgressDialog(R.string.wait, true);
		// Runs the refresh task on a new thread, so onCreate returns without waiting for the load.
		new Thread(new BusiSquareRefreshTask(this)).start();
	}

	// 请求服务器获取数据
	private void requestBusiListAsync(String cate, String serv, String busi, String name, String tenant, String tag, String lat, String lng,
			String page) {
		// Each call starts its own thread, so two requests made close together run at the same
		// time.
		new Thread(new BusiSearchRequest(this, cate, serv, busi, name, tenant, tag, lat, lng, page)).start();
	}

	/**
	 * The static wrappers give code outside the class access to the private search, request and
	 * reset steps.
	 */
	public static void startSearch(BusiSquareActivity activity) {
		activity.search();
	}

	public static void requestBusiList(BusiSquareActivity activity, String cate, String serv, String busi, String name,
			String tenant, String tag, String lat, String lng, String page) {
		activity.requestBusiListAsync(cate, serv, busi, name, tenant, tag, lat, lng, page);
	}

	public static void exitSearch(BusiSquareActivity activity) {
		activity.resetSearch();
	}

	public static ArrayList getBusiList(BusiSquareActivity activity) {
		return activity.busiList;
	}

	/**
	 * The adapter is created once, with whichever list fills first; later calls only notify it, so
	 * the list it shows is the one it was last bound to.
	 */
	private void refreshBusiAdapter() {
		// While busiList is empty no adapter is created or bound.
		if (busiList != null && busiList.size() > 0) {
			if (busiAdapter != null) {
				busiAdapter.notifyDataSetChanged();
			}
			else {
				busiAdapter = new BusiListAdapter(this, busiList, false);
				busiListView.setAdapter(busiAdapter);
			}
		}
	}

	public static ArrayList getSearchResultList(BusiSquareActivity activity) {
		return activity.searchResultList;
	}

	public static boolean isSearching(BusiSquareActivity activity) {
		return activity.isSearching;
	}

	public static String getSearchKey(BusiSquareActivity activity) {
		return activity.searchKey;
	}

	public static int getPage(BusiSquareActivity activity) {
		return activity.page;
	}

	/**
	 * Pre-increment returns the new value: with page at 1 the call returns 2.
	 */
	public static int addPage(BusiSquareActivity activity) {
		return ++activity.page;
	}

	public static int addSearchPage(BusiSquareActivity activity) {
		return ++activity.searchPage;
	}

	public static BusiSquareHandler getHandler(BusiSquareActivity activity) {
		return activity.handler;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			// Result code 1001 is set both here and when the back key is pressed.
			setResult(1001);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with the same result code as the title's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1001);
			finish();
		}
		return false;
	}

	/**
	 * Binds a new adapter over searchResultList for the first search page; later pages just
	 * notify the adapter already bound.
	 */
	private void refreshSearchAdapter() {
		if (searchResultList != null && searchResultList.size() > 0) {
			// searchPage, not the list size, chooses the branch. After addSearchPage raises it to
			// 2, the adapter bound at page 1 is only notified.
			if (busiAdapter != null && searchPage > 1) {
				busiAdapter.notifyDataSetChanged();
			}
			else {
				busiAdapter = new BusiListAdapter(this, searchResultList, false);
				busiListView.setAdapter(busiAdapter);
			}
		}
	}
}
