/*
 * A public-account directory screen with category tabs over a list of accounts. onCreate builds
 * the per-account DAOs and the views, then starts LoadPublicAccountsTask on a background thread.
 * Helper classes elsewhere read and write this activity's private state through the static
 * accessors. They drive the UI by posting codes to MessageHandler, which runs them on the UI
 * thread. Every list update goes through refreshList, which builds the adapter on first use and
 * then only swaps its items. A category that is null or empty is always shown as "1".
 */
package com.ralreno.oncon.activity.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.IndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AccountManager;
import unnamed.AttentionRequest;
import unnamed.LoadPublicAccountsTask;
import unnamed.PublicAccountListAdapter;
import unnamed.PublicAccountDao;
import unnamed.PublicAccountIndicator;
import unnamed.PublicAccountIndicatorDao;
import unnamed.PublicAccount;
import unnamed.PublicAccountItemClickListener;
import unnamed.PublicAccountListCallback;
import unnamed.PublicAccountListTabListener;
import unnamed.StringUtils2;

public class PublicAccountListActivity extends BaseActivity {

	private IndicatorView indicatorView;

	private ListView listView;

	/**
	 * Tab labels, rebuilt from indicators whenever SHOW_CATEGORIES is handled and then handed to
	 * indicatorView.
	 */
	private ArrayList<String> names;

	private ArrayList<PublicAccount> publicAccounts;

	private ArrayList<PublicAccountIndicator> indicators;

	/**
	 * Current tab key, written by helpers through setCategory; while it is null, onResume reloads
	 * category "1".
	 */
	private String category;

	private PublicAccountListAdapter adapter;

	private View footerView;

	private LinearLayout loadingView;

	private PublicAccountDao publicAccDao;
	private PublicAccountIndicatorDao indicatorDao;

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private Date lastRefreshTime;

	/**
	 * Set by helpers through setNeedRefresh and cleared in onResume, so one request causes at most
	 * one reload from the local DAO.
	 */
	private boolean needRefresh;

	private String lang;


	/**
	 * Created during field initialisation, which happens on the UI thread, so handleMessage also
	 * runs there and may touch views posted from background threads.
	 */
	private MessageHandler handler = new MessageHandler();

	/**
	 * Message codes for MessageHandler; the values only need to be distinct from one another.
	 */
	protected static final int REMOVE_FOOTER = 1;
	protected static final int ADD_FOOTER = 2;
	protected static final int REFRESH_LIST = 3;
	protected static final int SHOW_LOADING = 4;
	protected static final int SHOW_CATEGORIES = 5;
	protected static final int REFRESH_CAT_LIST = 6;
	protected static final int SHOW_LOADING_DIALOG = 7;
	protected static final int CANCEL_LOADING_DIALOG = 8;
	protected static final int REFRESH_NORMAL_LIST = 9;
	protected static final int REQ_NORMAL_LIST = 10;
	protected static final int INTERNAL_EXCEPTION = 11;

	public class MessageHandler extends Handler {
		MessageHandler() {
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				adapter.notifyDataSetChanged();
				loadingView.setVisibility(View.GONE);
				break;
			case ADD_FOOTER:
				listView.addFooterView(footerView);
				break;
			case REMOVE_FOOTER:
				listView.removeFooterView(footerView);
				break;
			case SHOW_LOADING:
				loadingView.setVisibility(View.VISIBLE);
				break;
			// Example: indicators with ids "a" and "b" give two tab labels and tabKey "a"; with
			// indicators null the tabs stay unchanged and tabKey stays "", which refreshList turns
			// into "1".
			case SHOW_CATEGORIES:
				String tabKey="";
				if (indicators != null) {
					names.clear();
					for (int i = 0; i < indicators.size(); i++) {
						names.add(indicators.get(i).name);
						if(i==0){
							tabKey = indicators.get(i).id;
						}
					}
					indicatorView.setDatas(names);
				}
				// Queued rather than called directly, so the list refresh runs after this message
				// has finished and the tabs are already set.
				handler.obtainMessage(REFRESH_CAT_LIST,tabKey).sendToTarget();
				break;
			case REFRESH_CAT_LIST:
				String cat=(String)msg.obj;
				refreshList(publicAccounts,cat);
				break;
			case SHOW_LOADING_DIALOG:
				showProgressDialog(R.string.wait, false);
				break;
			case CANCEL_LOADING_DIALOG:
				hideProgressDialog();
				break;
			case REFRESH_NORMAL_LIST:
				loadAccounts("", true);
				break;
			// An empty or missing keyword falls back to category "1"; loadAccounts is called with
			// manual false here, unlike REFRESH_NORMAL_LIST.
			case REQ_NORMAL_LIST:
				String keyword = (String) msg.obj;
				if (!StringUtils2.isEmpty(keyword)) {
					loadAccounts(keyword, false);
				} else {
					loadAccounts("1", false);
				}
				break;
			// Network failure path: closes any progress dialog first so the screen is not left
			// blocked, then shows the timeout toast.
			case INTERNAL_EXCEPTION:
				hideProgressDialog();
				toastToMessage(R.string.networktimeout);
				break;
			default:
				break;
			}
		}
	};

	// Accessors used by the helper classes of this screen.
	public static MessageHandler getHandler(PublicAccountListActivity activity) {
		return activity.handler;
	}

	/**
	 * Each setter returns the value it stored, so a helper can assign and use it in one
	 * expression.
	 */
	public static String setCategory(PublicAccountListActivity activity, String category) {
		activity.category = category;
		return category;
	}

	public static ArrayList setIndicators(PublicAccountListActivity activity, ArrayList indicators) {
		activity.indicators = indicators;
		return indicators;
	}

	public static Date setLastRefreshTime(PublicAccountListActivity activity, Date lastRefreshTime) {
		activity.lastRefreshTime = lastRefreshTime;
		return lastRefreshTime;
	}

	public static void updateList(PublicAccountListActivity activity, ArrayList accounts, String cat) {
		activity.refreshList(accounts, cat);
	}

	public static boolean setNeedRefresh(PublicAccountListActivity activity, boolean needRefresh) {
		activity.needRefresh = needRefresh;
		return needRefresh;
	}

	public static PublicAccountIndicatorDao getIndicatorDao(PublicAccountListActivity activity) {
		return activity.indicatorDao;
	}

	public static ArrayList setPublicAccounts(PublicAccountListActivity activity, ArrayList publicAccounts) {
		activity.publicAccounts = publicAccounts;
		return publicAccounts;
	}

	public static PublicAccountDao getPublicAccDao(PublicAccountListActivity activity) {
		return activity.publicAccDao;
	}

	public static ArrayList getIndicators(PublicAccountListActivity activity) {
		return activity.indicators;
	}

	public static ArrayList getPublicAccounts(PublicAccountListActivity activity) {
		return activity.publicAccounts;
	}

	public static SimpleDateFormat getDateFormat(PublicAccountListActivity activity) {
		return activity.dateFormat;
	}

	public static Date getLastRefreshTime(PublicAccountListActivity activity) {
		return activity.lastRefreshTime;
	}

	public static PublicAccountListAdapter getAdapter(PublicAccountListActivity activity) {
		return activity.adapter;
	}

	public static String getCategory(PublicAccountListActivity activity) {
		return activity.category;
	}

	/**
	 * initView must run before initData and initListeners because both use indicatorView and
	 * listView found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_account_list);
		publicAccDao = new PublicAccountDao(AccountManager.getInstance().getAccount());
		indicatorDao = new PublicAccountIndicatorDao(AccountManager.getInstance().getAccount());
		names = new ArrayList<String>();

		lang = getLang();

		initView();
		initData();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the local DAO rather than the network, then clears the flag so later
		// resumes skip the reload.
		if (needRefresh) {
			refreshList(publicAccDao.getByCategory(category==null?"1":category),category);
			needRefresh = false;
		}
	}

	public void initView() {
		indicatorView = (IndicatorView) findViewById(R.id.indicator);
		listView = (ListView) findViewById(R.id.detail_list);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.publicacc_list_footer, null);
		// The footer is added before any adapter is set, as older ListView versions require;
		// refreshList installs the adapter later.
		listView.addFooterView(footerView);
		loadingView = (LinearLayout) footerView
				.findViewById(R.id.loadmore_loading);
	}

	private void initData() {
		indicatorView.setTextColors(getResources().getColor(R.color.publicacc_sel_text),
				getResources().getColor(R.color.publicacc_nor_text));
		// Loading runs off the UI thread; the task reports back through the handler and accessors.
		new Thread(new LoadPublicAccountsTask(PublicAccountListActivity.this))
				.start();
	}

	private void initListeners() {
		listView.setOnItemClickListener(new PublicAccountItemClickListener(this));
		indicatorView.listener = new PublicAccountListTabListener(this);
	}

	/**
	 * Sends the category and language with AttentionRequest.putOrder; PublicAccountListCallback
	 * keeps cat and manual so the reply can be matched to this request.
	 */
	private void loadAccounts(String cat, boolean manual) {
		new AttentionRequest(this, new PublicAccountListCallback(this, cat,
				manual)).putOrder(cat, "", "10000", lang);
	}

	/**
	 * The left title button closes the screen and the right one opens PublicAccountSearchActivity.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		} else if (id == R.id.common_title_TV_right) {
			startActivity(new Intent(this,PublicAccountSearchActivity.class));
		}
	}
	
	/**
	 * Synchronized because both the UI thread and helper threads can reach it through updateList.
	 * The first call creates the adapter and attaches it, and later calls only replace its items.
	 */
	private synchronized void refreshList(ArrayList<PublicAccount> accounts,String cat){
		if(adapter==null){
			adapter = new PublicAccountListAdapter(this);
			adapter.setItems(accounts, TextUtils.isEmpty(cat)?"1":cat);
			listView.setAdapter(adapter);
		}else{
			adapter.setItems(accounts, TextUtils.isEmpty(cat)?"1":cat);
		}
	}
}
