/*
 * Shows the user's top contacts in a paged list backed by a per-user TopContactDao cache and
 * refreshed from the server. On create, loadCachedContacts looks at the first cached entry. If it
 * is older than a day, the first cache page loads and a background fetch starts; if it is newer,
 * only the cache page loads; if the cache is empty, a server query runs with the loading spinner
 * shown. Helper tasks and listeners outside the class reach its private state through the public
 * static accessors, and results come back as ContactHandler messages on the main thread. A
 * "ONCON_TOPCONTACT_CHANGEED" broadcast resets paging and reloads from the cache.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.LoadMoreListView;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AccountManager;
import unnamed.ApiResult;
import unnamed.AccountRequester;
import unnamed.ContactFetchTask;
import unnamed.TopContact;
import unnamed.ContactItemClickListener;
import unnamed.ContactLoadMoreListener;
import unnamed.ContactListUpdateTask;
import unnamed.ContactPageLoadTask;
import unnamed.ContactPinyinComparator;
import unnamed.ContactQueryCallback;
import unnamed.ContactSearchClickListener;
import unnamed.TopContactAdapter;
import unnamed.TopContactDao;

public class TopContactActivity extends BaseActivity {

	OnNotiReceiver notiReceiver;
	private SearchBar searchBar;
	private TitleView titleView;
	private LoadMoreListView listView;

	private TopContactAdapter adapter;

	private TopContactDao contactCache;

	/**
	 * The list the adapter shows. Message 100 replaces it outright, message 101 appends to it, and
	 * a change broadcast clears it.
	 */
	private ArrayList<TopContact> contactList = new ArrayList<>();
	/**
	 * Filled only by message 103; others read it through getPendingContacts.
	 */
	private ArrayList<TopContact> pendingContacts = new ArrayList<TopContact>();

	private int pageSize = 30;
	/**
	 * Page index is 1-based. incrementPageIndex advances it and finishNoti resets it to 1; each
	 * page holds 30 rows.
	 */
	private int pageIndex = 1;

	private ContactHandler handler = new ContactHandler(this);

	/**
	 * Static accessors let the external tasks and listeners read and write private fields; the
	 * setters return the value they store.
	 */
	public static TopContactAdapter setAdapter(TopContactActivity activity, TopContactAdapter adapter) {
		activity.adapter = adapter;
		return adapter;
	}

	public static TitleView getTitleView(TopContactActivity activity) {
		return activity.titleView;
	}

	public static ArrayList<TopContact> setContactList(TopContactActivity activity, ArrayList<TopContact> contacts) {
		activity.contactList = contacts;
		return contacts;
	}

	public static void loadPage(TopContactActivity activity, int dataCount, int pi) {
		activity.loadPage(dataCount, pi);
	}

	public static int getPageSize(TopContactActivity activity) {
		return activity.pageSize;
	}

	public static void persistContacts(TopContactActivity activity, ArrayList<TopContact> contacts) {
		activity.saveContacts(contacts);
	}

	/**
	 * Pre-increment, so the caller gets the new index: 1 becomes 2 and 2 is returned.
	 */
	public static int incrementPageIndex(TopContactActivity activity) {
		return ++activity.pageIndex;
	}

	public static ArrayList<TopContact> getPendingContacts(TopContactActivity activity) {
		return activity.pendingContacts;
	}

	public static TopContactDao getContactCache(TopContactActivity activity) {
		return activity.contactCache;
	}

	public static ArrayList<TopContact> getContactList(TopContactActivity activity) {
		return activity.contactList;
	}

	public static TopContactAdapter getAdapter(TopContactActivity activity) {
		return activity.adapter;
	}

	public static LoadMoreListView getListView(TopContactActivity activity) {
		return activity.listView;
	}

	public static ContactHandler getHandler(TopContactActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		findViews();
		initCache();
		initListeners();
	}

	public void initLayout() {
		setContentView(R.layout.activity_top_contact);
	}

	private void findViews() {
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		titleView = (TitleView) findViewById(R.id.top_contect_title);
		listView = (LoadMoreListView) findViewById(R.id.top_contact_listview);
	}

	private void initCache() {
		// The cache is scoped to the logged-in username, so each account has its own cached
		// contacts.
		contactCache = new TopContactDao(AccountManager.getInstance().getUsername());
		loadCachedContacts();
	}

	private void initListeners() {
		// Only the search button is shown; its click listener handles searching.
		searchBar.searchInput.setVisibility(View.GONE);
		searchBar.searchButton.setVisibility(View.VISIBLE);
		searchBar.searchButton.setOnClickListener(new ContactSearchClickListener(TopContactActivity.this));
		listView.setOnItemClickListener(new ContactItemClickListener(TopContactActivity.this));
		listView.setOnLoadMoreListener(new ContactLoadMoreListener(TopContactActivity.this));

		IntentFilter itf = new IntentFilter();
		itf.addAction("ONCON_TOPCONTACT_CHANGEED");
		notiReceiver = new OnNotiReceiver();
		// This activity is registered as the listener for the action before the receiver goes
		// live; finishNoti below reacts to it.
		notiReceiver.addListener("ONCON_TOPCONTACT_CHANGEED", this);
		registerReceiver(notiReceiver, itf);
	}

	private void saveContacts(ArrayList<TopContact> contacts) {
		// Writing to the cache runs on its own thread, off the main thread.
		new Thread(new ContactListUpdateTask(TopContactActivity.this, contacts)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Returning from request 999 makes the title view visible again.
		case 999:
			titleView.setVisibility(View.VISIBLE);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		} else if (id == R.id.common_title_TV_right) {
			// The right title button always forces a server query, whatever the cache state.
			fetchContacts(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(notiReceiver);
	}

	private void loadCachedContacts() {
		TopContact contact = contactCache.queryFirstTopContact();
		if (contact != null) {
			// updTime must hold a decimal millisecond timestamp; Long.parseLong throws on anything
			// else.
			long flag = Long.parseLong(contact.updTime);
			// 24*60*60*1000 = 86,400,000 ms, which fits in an int. For example, an entry cached 25
			// hours ago loads from the cache and also triggers a background refresh.
			if (System.currentTimeMillis() - flag > 24 * 60 * 60 * 1000) {// 如果过期了
				loadPage(pageSize, pageIndex);
				fetchContacts(false);
			} else {// 没过期
				loadPage(pageSize, pageIndex);
			}

		} else {// 没有数据
			// With no cached data, the spinner is shown first; onLoadFinished in the handler ends
			// it.
			listView.startLoading();
			fetchContacts(true);
		}
	}

	private void fetchContacts(boolean load) {
		if (load) {
			// true sends an asynchronous server request whose answer arrives through
			// ContactQueryCallback; false runs ContactFetchTask on a new thread.
			new AccountRequester(this, new ContactQueryCallback(TopContactActivity.this)).queryTopContacts("999", "1");
		} else {
			new Thread(new ContactFetchTask(TopContactActivity.this)).start();
		}
	}

	private void loadPage(int dataCount, int pi) {
		// Every page load starts a new thread with the row count and the 1-based page index.
		new Thread(new ContactPageLoadTask(TopContactActivity.this, dataCount, pi)).start();
	}

	@Override
	public void finishNoti(String action) {
		super.finishNoti(action);
		if ("ONCON_TOPCONTACT_CHANGEED".equals(action)) {
			// The list is cleared before reloading, so page 1 replaces the rows instead of being
			// appended to them.
			pageIndex = 1;
			contactList.clear();
			loadPage(pageSize, pageIndex);
		}
	}

	public class ContactHandler extends Handler {

		WeakReference<TopContactActivity> activityRef;

		ContactHandler(TopContactActivity activity) {
			activityRef = new WeakReference<TopContactActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final TopContactActivity activity = activityRef.get();
			switch (msg.what) {
			// Full server result. On success with data, the cache and list are cleared, the
			// contacts are sorted by ContactPinyinComparator, the sorted list becomes contactList,
			// the adapter is updated or created, and the list is written back to the cache on a
			// background thread.
			case 100:
				try {
					ApiResult result = (ApiResult) msg.obj;
					if ("0".equals(result.getStatus())) {// 成功

						ArrayList<TopContact> contacts = (ArrayList<TopContact>) result.getData();

						if (contacts != null && contacts.size() > 0) {

							getContactCache(activity).deleteAll();
							getContactList(activity).clear();
							Collections.sort(contacts, new ContactPinyinComparator(this));
							setContactList(activity, contacts);

							if (getAdapter(activity) != null) {
								// setItems must receive the new list, because setContactList
								// replaced the reference the adapter had.
								getAdapter(activity).setItems(getContactList(TopContactActivity.this));
							} else {
								setAdapter(activity, new TopContactAdapter(TopContactActivity.this, getContactList(activity)));
								getListView(activity).setAdapter(getAdapter(TopContactActivity.this));
							}
							persistContacts(TopContactActivity.this,getContactList(TopContactActivity.this));

						} else {
							// Success with no contacts still wipes the cache and the screen, then
							// shows the no-data toast.
							getContactCache(activity).deleteAll();
							getContactList(activity).clear();
							if (getAdapter(activity) != null) {
								getAdapter(activity).setItems(getContactList(TopContactActivity.this));
							} else {
								setAdapter(activity, new TopContactAdapter(TopContactActivity.this, getContactList(activity)));
								getListView(activity).setAdapter(getAdapter(TopContactActivity.this));
							}
							activity.toastToMessage(R.string.top_contact_no_data);
						}

						// Reports how many rows arrived, or 0 when the data was null, so the list
						// can end its loading state.
						getListView(activity).onLoadFinished(contacts == null ? 0 : contacts.size());
					} else if ("1".equals(result.getStatus())) {
						activity.toastToMessage(R.string.fail);
						getListView(activity).onLoadFinished(0);
					} else if ("2".equals(result.getStatus())) {
						activity.toastToMessage(R.string.req_param_error);
						getListView(activity).onLoadFinished(0);
					}
				} catch (Exception e) {
					activity.toastToMessage("Exception!!!!! " + e.getMessage());
				}
				break;
			case 101:
				try {
					ArrayList<TopContact> contacts = (ArrayList<TopContact>) msg.obj;
					// Message 101 appends a page of cached rows and refreshes the adapter,
					// creating it on the first page.
					getContactList(activity).addAll(contacts);

					if (getAdapter(activity) != null) {
						getAdapter(activity).setItems(getContactList(TopContactActivity.this));
						getAdapter(activity).notifyDataSetChanged();
					} else {
						setAdapter(activity, new TopContactAdapter(TopContactActivity.this, getContactList(activity)));
						getListView(activity).setAdapter(getAdapter(TopContactActivity.this));
					}
					getListView(activity).onLoadFinished(contacts.size());
				} catch (Exception e) {
					activity.toastToMessage("Exception!!!!! " + e.getMessage());
				}
				break;
			case 102:
				// Message 102 ends loading with no new rows.
				getListView(activity).onLoadFinished(0);
				break;
			case 103:
				ApiResult result = (ApiResult) msg.obj;
				ArrayList<TopContact> contacts = (ArrayList<TopContact>) result.getData();

				if (contacts != null && contacts.size() > 0) {
					// Message 103 stores the contacts without touching the visible list or the
					// cache.
					activity.pendingContacts = contacts;
				} else {
					activity.toastToMessage(R.string.top_contact_no_data);
				}
				break;
			case 104:
				try {
					ApiResult errorResult = (ApiResult) msg.obj;

					// Message 104 only shows a toast for the error status; other statuses are
					// silent.
					if ("1".equals(errorResult.getStatus())) {
						activity.toastToMessage(R.string.fail);
					} else if ("2".equals(errorResult.getStatus())) {
						activity.toastToMessage(R.string.req_param_error);
					}
				} catch (Exception e) {
					activity.toastToMessage("Exception!!!!! " + e.getMessage());
				}
				break;
			}
		}

	}

}
