/*
 * First-degree connections list built on CommonRefreshListActivity. loadData calls
 * listRmPersonLevel1 on the worker thread with the last item id and pageNo. It fills in nameless
 * entries from phone contacts and drops those it cannot name, then posts the result to
 * ConnectionsHandler. The handler stops the pull indicator and passes successful pages to addItems
 * on the UI thread. Search input opens ConnectionsListActivity with the keyword and search type
 * 1001.
 */
package com.ralreno.oncon.activity.connections;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.ConnectionsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.DistOneBackListener;
import unnamed.DistOneRefreshListener;
import unnamed.DistOneRetryListener;
import unnamed.TopSearchBar;
import unnamed.PhoneBookContact;
import unnamed.ContactsProvider;
import unnamed.OnconServiceClient;
import unnamed.ApiResult;
import unnamed.StringUtils2;

public class ConnectionsDistOneActivity extends CommonRefreshListActivity implements TextView.OnEditorActionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the first page is requested, because showList passes level to the adapter it
		// creates.
		level = 1;
		initSearchBar();
		initData();
		loadFirstPage();
	}

	private void initSearchBar() {
		titleBar.setTitle(getString(R.string.title_activity_contact_dist1));

		searchBar = TopSearchBar.create(this);
		searchBar.setup(new DistOneBackListener(this), getString(R.string.text_search_dist1_hint), getString(R.string.btn_cancel),
				getString(R.string.btn_cancel), 0, 0, new DistOneRefreshListener(this), new DistOneRetryListener(this),
				ConnectionsDistOneActivity.this, 1001);
		// The search bar starts hidden; toggleSearchBar shows it in place of the title bar.
		searchBar.hide();
	}

	/** Loads the first page again. */
	public void reload() {
		loadFirstPage();
	}

	/**
	 * MODE_REFRESH with pageNo 1 makes showList replace the current list with the returned page.
	 */
	private void loadFirstPage() {
		pageNo = 1;
		requestType = MODE_REFRESH;
		loadPage(requestType);
	}

	@Override
	public void loadData() {
		fetchConnections();
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Accepts the IME search action or an Enter key-down. A blank keyword shows a toast and
		// returns false, so the event is not consumed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			String keyword = view.getText().toString().trim();
			if (keyword.length() == 0) {
				Toast.makeText(view.getContext(), R.string.input_keyword, Toast.LENGTH_SHORT).show();
				return false;
			}
			startSearch(keyword);
			return true;
		}
		return false;
	}

	private void startSearch(String keyword) {
		Intent intent = new Intent(this, ConnectionsListActivity.class);
		intent.putExtra("keyWord", keyword);
		intent.putExtra("search_type", 1001);
		intent.putExtra("search_hint", getString(R.string.text_search_dist1_hint));
		intent.putExtra("level", 1);
		intent.putExtra("from", 1);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the search bar was open when the screen was left, the keyboard is reopened on return.
		if (searchBar.wholeLayout.getVisibility() == View.VISIBLE) {
			showSoftInput(searchBar.editText.getContext());
		}
	}

    private ConnectionsHandler handler = new ConnectionsHandler(this);

	/**
	 * Static and weakly referencing the activity, so pending messages do not keep it alive; they
	 * are dropped once it is gone.
	 */
	static class ConnectionsHandler extends Handler {//需要加static，否则会引起内存泄漏
		WeakReference<ConnectionsDistOneActivity> activityRef;

		ConnectionsHandler(ConnectionsDistOneActivity activity) {
			activityRef = new WeakReference<ConnectionsDistOneActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ConnectionsDistOneActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			// Runs for every message, so the pull indicator stops on failure as well as success.
			activity.refreshListView.onRefreshComplete();

			// Message 1 carries a successful page; message 2, the failure case, only stops the
			// indicator.
			switch (msg.what) {
				case 1:
					activity.addItems((ArrayList<ConnectionsInfo>) msg.obj);
					break;

				default:
					break;
			}
		}
	}

	private void fetchConnections() {
		OnconServiceClient client = new OnconServiceClient(this);
		// A blocking call that runs on the worker thread started by loadPage.
		ApiResult result = client.listRmPersonLevel1("10", lastItemId(), String.valueOf(pageNo));

		// Both states are reset as soon as the request returns, before parsing, so the next pull
		// is accepted.
		refreshState = RefreshState.IDLE;
		loadMoreState = LoadMoreState.IDLE;

		ArrayList<ConnectionsInfo> connections = (ArrayList<ConnectionsInfo>) result.getData();
		// Status "0" is treated as success; any other status sends message 2.
		if ("0".equals(result.getStatus())) {
			if (connections != null && connections.size() > 0) {
				ContactsProvider p = ContactsProvider.getInstance(MyApplication.getInstance());
				ArrayList<PhoneBookContact> contacts;
				// 没有名字的人脉用本地联系人名字补全，找不到则移除
				for (int i = connections.size() - 1; i >= 0; i--) {
					ConnectionsInfo c = connections.get(i);
					if (TextUtils.isEmpty(c.name)) {
						// Looks up phone contacts by the normalized contactKey and takes the first
						// match's name.
						contacts = p.searchContacts(StringUtils2.normalizeKey(c.contactKey));
						if (contacts != null && contacts.size() > 0) {
							c.name = contacts.get(0).name;
						} else {
							connections.remove(i);
						}
					}
				}
			}
			// Sent even when the list is null or empty; showList then shows the empty text or
			// turns off pull-up.
			Message msg = Message.obtain();
			msg.obj = connections;
			msg.what = 1;
			handler.sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.obj = connections;
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}
}
