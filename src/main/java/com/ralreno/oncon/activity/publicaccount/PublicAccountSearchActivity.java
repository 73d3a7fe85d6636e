/*
 * A search screen for public accounts. onCreate sets up the search bar, a result list with a
 * loading footer, focus and item-click listeners, and a delayed-focus task on its own thread. A
 * result code 1001 carrying a "keywords" extra starts a search. The search installs a fresh
 * adapter over an empty result list and issues AttentionRequest.modifyOrder with a
 * SearchResultCallback. The callback, SearchHandler and the other helpers reach the private views
 * and state through the static accessors.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.AttentionRequest;
import unnamed.PublicAccount;
import unnamed.PublicAccountSearchItemClickListener;
import unnamed.SearchFocusChangeListener;
import unnamed.SearchFocusDelayTask;
import unnamed.SearchHandler;
import unnamed.SearchResultCallback;
import unnamed.SearchResultListAdapter;

public class PublicAccountSearchActivity extends BaseActivity {
	private TitleView titleView;
	private SearchBar searchBar;
	private ArrayList<PublicAccount> searchResults;

	private SearchResultListAdapter adapter;
	private ListView resultList;
	private ArrayList<PublicAccount> accounts;
	private String keyword;
	private LinearLayout loadingView;
	private View footerView;

	private String lang;
	

	/**
	 * Flag that helpers read and write through isSearching and setSearching; nothing in this class
	 * changes it.
	 */
	private boolean searching = false;

	/**
	 * Public so helper classes can post to it directly; SearchHandler receives this activity to
	 * update its views.
	 */
	public Handler handler = new SearchHandler(this);

	// Accessors used by the helper classes of this screen.
	public static SearchResultListAdapter getAdapter(PublicAccountSearchActivity activity) {
		return activity.adapter;
	}

	public static SearchResultListAdapter setAdapter(PublicAccountSearchActivity activity, SearchResultListAdapter adapter) {
		activity.adapter = adapter;
		return adapter;
	}

	public static ArrayList setAccounts(PublicAccountSearchActivity activity, ArrayList accounts) {
		activity.accounts = accounts;
		return accounts;
	}

	public static boolean setSearching(PublicAccountSearchActivity activity, boolean searching) {
		activity.searching = searching;
		return searching;
	}

	public static TitleView getTitleView(PublicAccountSearchActivity activity) {
		return activity.titleView;
	}

	public static SearchBar getSearchBar(PublicAccountSearchActivity activity) {
		return activity.searchBar;
	}

	public static boolean isSearching(PublicAccountSearchActivity activity) {
		return activity.searching;
	}

	public static View getFooterView(PublicAccountSearchActivity activity) {
		return activity.footerView;
	}

	public static ListView getResultList(PublicAccountSearchActivity activity) {
		return activity.resultList;
	}

	public static LinearLayout getLoadingView(PublicAccountSearchActivity activity) {
		return activity.loadingView;
	}

	public static ArrayList getAccounts(PublicAccountSearchActivity activity) {
		return activity.accounts;
	}

	/**
	 * lang is read first because search sends it with each request, and initView must run before
	 * the listener setup because that uses searchBar and resultList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lang = getLang();
		initView();
		initFocusListener();
		initFocusDelay();
		initItemListener();
	}

	public void initView() {
		setContentView(R.layout.activity_public_account_search);
		titleView = (TitleView) findViewById(R.id.search_title);
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		resultList = (ListView) findViewById(R.id.result_list);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.publicacc_list_footer, null);
		// Added before any adapter is set, as older ListView versions require; search sets the
		// adapter afterwards.
		resultList.addFooterView(footerView);
		loadingView = (LinearLayout) footerView
				.findViewById(R.id.loadmore_loading);
		searchBar.searchEdit.setHint(R.string.enter_public_acc_name);
	}

	private void initItemListener() {
		resultList.setOnItemClickListener(new PublicAccountSearchItemClickListener(this));
	}

	private void initFocusListener() {
		searchBar.searchEdit
				.setOnFocusChangeListener(new SearchFocusChangeListener(this));
	}

	/**
	 * Runs on its own thread so any wait before focusing the search field does not block the UI
	 * thread.
	 */
	private void initFocusDelay() {
		new Thread(new SearchFocusDelayTask(this)).start();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.common_title_TV_left) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode, so any activity that returns 1001 with a
		// "keywords" extra triggers a search.
		switch (resultCode) {
		case 1001:
			titleView.setVisibility(View.VISIBLE);
			search(data.getStringExtra("keywords"));
			break;
		// 1002 only makes the title visible again and then falls through to the empty default
		// without searching.
		case 1002:
			titleView.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}

	/**
	 * Each call starts a new, empty result list and stores the keyword. The request goes out
	 * before the adapter is attached to that list.
	 */
	private void search(String _keyword) {
		searchResults = new ArrayList<PublicAccount>();
		keyword = _keyword;
		new AttentionRequest(this, new SearchResultCallback(this)).modifyOrder(keyword,
				"", "10000", lang);
		// A new adapter replaces the previous one on every search, so old results disappear at
		// once.
		adapter = new SearchResultListAdapter(this, searchResults);
		resultList.setAdapter(adapter);
	}
	
	
}
