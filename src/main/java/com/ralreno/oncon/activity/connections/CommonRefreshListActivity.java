/*
 * Base screen for paged lists with pull-down refresh and pull-up load-more, shown through a
 * ConnectionsAdapter. loadPage checks the network, marks the matching state LOADING and starts a
 * CommonRefreshLoadTask on a new thread. Subclasses implement loadData, which must later reset
 * refreshState and loadMoreState to IDLE and hand results to addItems on the UI thread, as
 * ConnectionsDistOneActivity does. showList merges each page into connectionsList according to
 * requestType and advances pageNo. The search bar and title bar swap visibility through
 * toggleSearchBar.
 */
package com.ralreno.oncon.activity.connections;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshListView;
import com.ralreno.oncon.data.ConnectionsInfo;
import com.ralreno.oncon.data.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonRefreshFinishListener;
import unnamed.CommonRefreshActionListener;
import unnamed.CommonRefreshLoadTask;
import unnamed.CommonRefreshReloadListener;
import unnamed.ConnectionItemClickListener;
import unnamed.ConnectionsAdapter;
import unnamed.TitleBarHelper;
import unnamed.TopSearchBar;
import unnamed.NetworkChecker;

/**
 * 
 * 通用列表页：下拉刷新、加载更多，并绑定在adapter上显示
 * 在刷新和加载更多的过程中，refreshState和loadMoreState置为LOADING
 * 
 */
public abstract class CommonRefreshListActivity extends ListActivity
		implements
			PullToRefreshBase.OnRefreshListener2<ListView> {


	/**
	 * Refresh and load-more have separate states, so each blocks only repeats of its own kind.
	 */
	public enum RefreshState {
		LOADING, IDLE
	}

	public enum LoadMoreState {
		LOADING, IDLE
	}

	/**
	 * loadPage sets these to LOADING, and only the loader resets them. If the loader never resets
	 * them, every later request of that kind is rejected.
	 */
	protected RefreshState refreshState = RefreshState.IDLE;
	protected LoadMoreState loadMoreState = LoadMoreState.IDLE;

	protected String listInitText;
	protected String listEmptyText;
    protected String networkErrorEmptyText, networkErrorRefreshText ,networkErrorRetryText;

	protected final int MODE_REFRESH = 1;
	protected final int MODE_LOAD_MORE = 2;
	/**
	 * Starts at 0, meaning neither mode; showList then appends results without changing pageNo.
	 */
	protected int requestType = 0;

	protected PullToRefreshListView refreshListView;
	protected View pullToRefreshSection;
	public TopSearchBar searchBar;

	public List<ConnectionsInfo> connectionsList;
	protected ConnectionsAdapter adapter;

	protected View emptyView;
	protected TextView emptyTextView;
	protected ProgressBar progressBar;
	protected ImageView emptyIcon;

	/**
	 * Next page to request: 1 before any data, 2 after a refresh, then one more for each non-empty
	 * load-more.
	 */
	protected int pageNo = 1;

	/**
	 * Set by subclasses and passed to the adapter and the item click listener when the adapter is
	 * first created.
	 */
	protected int level;

	protected TitleBarHelper titleBar;
	
	protected int offset = 0;
	
	protected volatile boolean isLoading = false;
	protected int pendingCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		refreshState = RefreshState.IDLE;
		loadMoreState = LoadMoreState.IDLE;

		pageNo = 1;

		initLayout();

		initViews();

		initData();
	}

	private void initLayout() {
		setContentView(R.layout.activity_connections_listview);
	}

	private void initViews() {

		titleBar = TitleBarHelper.create(this);
		titleBar.setLeftButton(null, R.drawable.ic_back, new CommonRefreshFinishListener(this));
		titleBar.setRightButton(null, R.drawable.search_btn_bg,new CommonRefreshActionListener(this));

		listInitText = getResources().getString(R.string.list_init_text);
		listEmptyText = getResources().getString(R.string.list_empty_text);
        networkErrorEmptyText = getResources().getString(R.string.network_error_empty_list);
        networkErrorRefreshText = getResources().getString(R.string.network_error_refresh);
        networkErrorRetryText = getResources().getString(R.string.network_error_retry_on_touch);

		pullToRefreshSection = findViewById(R.id.pull_to_refresh_section);
		// The layout may lack this section, hence the null check before hiding it.
		if(null != pullToRefreshSection)pullToRefreshSection.setVisibility(View.GONE);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
		refreshListView.setOnRefreshListener(this);

		refreshListView.setOnScrollListener(new PauseOnScrollListener());

		emptyView = findViewById(R.id.pull_to_refresh_list_empty);
		// The list shows this view while its adapter is empty or missing.
		refreshListView.setEmptyView(emptyView);
		emptyTextView = (TextView) findViewById(R.id.emptyText);
		emptyIcon = (ImageView) findViewById(R.id.emptyIcon);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		// Starting with listInitText makes showEmptyMessage show the progress bar until the first
		// result arrives.
		showEmptyMessage(listInitText);
		registerForContextMenu(refreshListView.getRefreshableView());
	}

	public void initData() {
		// nothing to do
	}
 
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestType = MODE_REFRESH;
		pageNo = 1;
		// Re-enables pulling from both ends, which showList narrows to PULL_FROM_START after an
		// empty page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		loadPage(requestType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestType = MODE_LOAD_MORE;
		loadPage(requestType);
	}

	protected void loadPage(final int type) {

		// When offline, the pull indicator is stopped, the retry text is shown and the empty view
		// becomes tappable to reload; no load starts.
		if (NetworkChecker.isNetworkAvailable(this.getApplicationContext())) {
			if (type == MODE_LOAD_MORE) {
				// A second request of the same kind while one is running only ends the pull
				// animation and is dropped.
				if (loadMoreState == LoadMoreState.LOADING) {
					refreshListView.onRefreshComplete();
					return;
				} else {
					loadMoreState = LoadMoreState.LOADING;
				}
			} else {
				if (refreshState == RefreshState.LOADING) {
					refreshListView.onRefreshComplete();
					return;
				} else {
					refreshState = RefreshState.LOADING;
				}
			}
			new Thread(new CommonRefreshLoadTask(this)).start();
		} else {
			refreshListView.onRefreshComplete();
			showEmptyMessage(networkErrorRetryText);
			emptyView.setOnClickListener(new CommonRefreshReloadListener(this));
		}
	}

	/**
	 * Subclasses fetch one page here; loadPage runs it off the UI thread, so it must not touch
	 * views directly.
	 */
	public abstract void loadData();

	public void onRefreshComplete() {
		if (refreshListView != null)
			refreshListView.onRefreshComplete();
		// Ends any pull indicator and then starts a new refresh from page 1. The argument is null
		// because onPullDownToRefresh does not use it.
		onPullDownToRefresh(null);
	}

	protected void addItems(ArrayList<ConnectionsInfo> members) {
		showList(members, level);
	}

	protected void showList(ArrayList<ConnectionsInfo> members, int level) {

		// An empty or null page leaves pageNo unchanged. If nothing is shown yet, the empty text
		// appears; otherwise pull-up is turned off because no more pages follow.
		if ((members == null || members.size() == 0)) {
			if (connectionsList == null || connectionsList.size() == 0) {
				showEmptyMessage(listEmptyText);
			} else {
				refreshListView
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			return;
		} else {
			if (connectionsList == null) {
				connectionsList = new ArrayList<ConnectionsInfo>();
			}
			// Example: a refresh returning page 1 replaces the list and sets pageNo to 2, then a
			// load-more returning page 2 appends it and makes pageNo 3.
			if (requestType == MODE_REFRESH) {
				connectionsList.clear();
				pageNo = 2; // we already refresh data
			} else if (requestType == MODE_LOAD_MORE) {
				pageNo += 1;
			}

			connectionsList.addAll(members);

			// The adapter is created only on the first non-empty result; later pages update the
			// same list and notify the adapter.
			if (adapter == null) {
				adapter = new ConnectionsAdapter(this, connectionsList,
						level);
				refreshListView.setAdapter(adapter);
				refreshListView
						.setOnItemClickListener(new ConnectionItemClickListener(this, level));
			} else {
				adapter.setConnections(connectionsList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void showEmptyMessage(String msg) {
		if (emptyTextView != null) {
			// A null or empty message falls back to listEmptyText. The progress bar shows only
			// when the text equals listInitText by content.
			if (TextUtils.isEmpty(msg)) {
				msg = listEmptyText;
			}
			emptyTextView.setText(msg);

			if (msg.equals(listInitText) && progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
			emptyTextView.setVisibility(View.VISIBLE);
			if (emptyIcon != null) {
				emptyIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Id of the last loaded item, used by subclasses as a paging cursor; it is "" when nothing is
	 * loaded.
	 */
	protected String lastItemId() {
		if (connectionsList != null && connectionsList.size() != 0) {
			ConnectionsInfo lastItem = connectionsList
					.get(connectionsList.size() - 1);
			return lastItem.id;
		}
		return "";
	}

	/**
	 * searchBar is only assigned by subclasses; this method, toggleSearchBar and onBackPressed
	 * need it set first.
	 */
	public void hideSearchBar() {
		if (searchBar.wholeLayout.getVisibility() == View.VISIBLE) {
			toggleSearchBar();
		}
	}

	public void toggleSearchBar() {

		// Showing the search bar hides the title bar, focuses the input and forces the keyboard
		// open; hiding it closes the keyboard first and restores the title bar.
		if (this.searchBar.wholeLayout.getVisibility() == View.GONE) {
			this.searchBar.show();
			titleBar.hide();
			this.searchBar.editText.requestFocus();
			showSoftInput(this.searchBar.editText.getContext());
		} else {
			closeInputMethod(this.searchBar.editText);
			searchBar.hide();
			titleBar.show();
		}

	}

	public void showSoftInput(final Context context) {
		InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (m != null) {
			m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	public void closeInputMethod(View v) {
		if (v != null && v.getContext() != null) {
			InputMethodManager m = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (m != null) {
				m.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the keyboard before the default back handling finishes the activity.
		closeInputMethod(this.searchBar.editText);
		super.onBackPressed();
	}

}
