/*
 * Builds the app center screen: a fixed row of three top apps, and a grid of the user's apps
 * grouped under category headers with notification badges, below a title bar and an organization
 * row. Broadcasts, package installs and removals, and application-level listeners mostly react by
 * sending small numeric message codes to two handlers, which reload data or rebuild views. Badge
 * and cache reloads go through reloadAppData, which refills the lists shared with the grid adapter
 * and then resizes the grid. Cached data for a company is reused for up to 24 hours before a
 * background sync and class fetch start. Pull-to-refresh forces a full reload once the company
 * list sync reports back.
 */
package com.ralreno.oncon.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshScrollView;
import com.ralreno.oncon.activity.enterprise.EnterpriseBusiOpenActivity;
import com.ralreno.oncon.adapter.TopAppAdapter;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.CompanyData;
import com.ralreno.oncon.data.PersonAppCategoryData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.PersonAppNotiData;
import com.ralreno.oncon.data.db.AllAppHelper;
import com.ralreno.oncon.data.db.CompanyListHelper;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.MyAppSticklyGridHeadersView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.AppClickHandler;
import unnamed.CompanyListListener;
import unnamed.AppConfig;
import unnamed.AppLoader;
import unnamed.OnconServiceClient;
import unnamed.OrderAppHandler;
import unnamed.ConfRequest;
import unnamed.DeviceSettingsUtil;
import unnamed.EventIds;
import unnamed.EventTracker;
import unnamed.LoginHelper;
import unnamed.MyAppGridAdapter;
import unnamed.NotiListener;
import unnamed.PopupMenuWindow;
import unnamed.ReceiverUtil;
import unnamed.StringUtils3;
import unnamed.TimeFormatter;

/**
 * Acts as NotiListener for badge callbacks and action broadcasts, and as CompanyListListener for
 * company list sync results; registerNotiReceivers attaches it to both and onDestroy detaches it.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "InflateParams" })
public class AppCenterNewFragment extends BaseFragment implements NotiListener,
		AdapterView.OnItemClickListener, CompanyListListener {

	private MyAppSticklyGridHeadersView myAppGrid;
	private RecyclerView topAppRecycler;
	private TopAppAdapter topAppAdapter;

	private MyAppGridAdapter myAppAdapter;
	// Shared with MyAppGridAdapter, like categories, notiMap and installedPackages: the adapter is
	// given these objects once, so they are only refilled in place with clear and addAll and never
	// reassigned.
	private List<Object> myAppItems = new ArrayList<Object>();
	private View rootView;
	private ArrayList<PersonAppCategoryData> categories = new ArrayList<PersonAppCategoryData>();
	// Badge data keyed by package name; onAppNoti and onAppNotiRemoved edit it directly, and
	// reloadAppData replaces its contents from AppClickHandler.
	private HashMap<String, PersonAppNotiData> notiMap = new HashMap<String, PersonAppNotiData>();
	// Filled from the local class table when it is fresh, or from the server in fetchAppClasses,
	// which also writes each class back to that table.
	private ArrayList<AppClassData> appClasses = new ArrayList<AppClassData>();
	private List<PackageInfo> installedPackages = new ArrayList<PackageInfo>();
	private List<PersonAppData> topApps = new ArrayList<PersonAppData>();

	private PopupMenuWindow popupWindow;

	private TextView orgNameView;
	private String companyId, companyName;

	private FragmentBaseActivity activity;

	private PullToRefreshScrollView refreshScrollView;
	private CompanyListHelper companyListHelper;
	// Set by the pull-to-refresh listener and cleared in onCompanyListSynced when the synced list
	// is non-empty, so only a sync started by a pull forces a full company reload.
	private boolean pullRefreshing = false;
	private AllAppHelper allAppHelper;

	private OnNotiReceiver appChangedReceiver;
	private OnNotiReceiver companyChangedReceiver;
	private OnNotiReceiver enterChangedReceiver;
	private OnNotiReceiver notiDialogReceiver;
	private BroadcastReceiver packageReceiver;

	// Kept so loadPersonAppsAsync does not start a second package scan while one is still running.
	private Thread loadThread;
	private AppClickHandler appDataManager;

	// Receives refresh codes from listeners, receivers and background threads; the codes are
	// handled in WeakActivityHandler.handleMessage.
	private WeakActivityHandler weakHandler = new WeakActivityHandler(this);
	// Receives the class-fetch completion from fetchAppClasses and install or removal events from
	// packageReceiver.
	private ActionHandler actionHandler = new ActionHandler();
	// Lets fetchAppClasses return at once when a fetch is already flagged; reset in that thread's
	// outer finally block.
	private boolean syncing = false;

	private LinearLayout topLayout;

	public AppCenterNewFragment() {

	}

	// Called for the action strings registered in registerNotiReceivers. An app change reloads the
	// company view from cache and closes the progress dialog opened by startRefresh; an enterprise
	// change also forces a full reload through message 8.
	@Override
	public void finishNoti(String noti) {
		super.finishNoti(noti);

		if ("ONCON_MYAPP_CHANGEED".equals(noti)) {

			updateCompanyInfo(false);

			hideProgressDialog();
		}
		if ("ONCON_MYENTER_CHANGEED".equals(noti)) {
			updateTitle();
			weakHandler.sendEmptyMessage(8);
		}
		if ("ONCON_NOTI_DIALOG".equals(noti)) {
			// The adapter exists only after the first updateMyAppGrid, so a dialog notification
			// arriving before that is ignored.
			if (myAppAdapter != null)
				myAppAdapter.refresh();
		}

	}

	// Click handler for the title and toolbar views wired in registerNotiReceivers. The right
	// title button opens the popup menu in NFC mode and the scanner directly otherwise.
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.yxTitle_Right_LL_RLRight) {
			if (AppConfig.NFC_MODE) {
				showPopupMenu();
			} else {
				DeviceSettingsUtil.openScanner(activity);
			}

		} else if (v.getId() == R.id.appcentre_org_name_layout) {
			EventTracker.track(MyApplication.getApp(),
					EventIds.CHOOSE_ORGANIZATION, null, null);
			Intent orgIntent = new Intent(this.activity,
					ChooseOrganizationActivity.class);
			this.startActivity(orgIntent);
		} else if (v.getId() == R.id.add_app) {
			// 无操作
		} else if (v.getId() == R.id.yxTitle_Left_LL_RL) {
			activity.finish();
		} else if (v.getId() == R.id.yxTitle_Left_LL_TV) {
			// 无操作
		} else if (v.getId() == R.id.app_add) {
			Intent intent=new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", AppConfig.APP_ADD_URL);
			startActivity(intent);
		} else if (v.getId() == R.id.app_manage) {
			Intent intent=new Intent(activity, MoreAppByClassActivity.class);
			intent.putExtra("name", "");
			startActivity(intent);
		}
	}

	// The root view is inflated once and kept across view recreation. Later calls only detach it
	// from its previous parent, because Android refuses to add a view that still has a parent to a
	// new container.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(
					R.layout.activity_new_app_centre, container, false);

			// Runs only on the first call, so helpers, receivers and listeners are created once
			// per fragment instance and released in onDestroy.
			activity = (FragmentBaseActivity) getActivity();
			appDataManager = new AppClickHandler(activity);
			allAppHelper = new AllAppHelper(AccountData.getInstance()
					.getUsername());
			companyListHelper = new CompanyListHelper(AccountData.getInstance()
					.getUsername());
			// initViews must run before the calls after it, which use the views it looks up, such
			// as orgNameView, refreshScrollView and the title view.
			initViews(rootView);
			updateCompanyInfo(false);
			registerNotiReceivers();
			updateTitle();
		}

		// Checked on every call, so the back icon follows the hosting activity's needBack extra
		// even when the cached view is reused.
		if (activity.getIntent() != null
				&& activity.getIntent().getBooleanExtra("needBack", false)) {
			mTitleView.setLeftViewOfLeftLL(R.drawable.ic_back);
		}

		return rootView;
	}

	// Status "0" with a non-empty list forces a full reload only when the sync came from a pull; a
	// successful but empty list shows the no-company toast. Message 7 is sent in every case,
	// including a null or failed result, so the pull indicator always stops.
	@Override
	public void onCompanyListSynced(ApiResult result) {
		if (result != null) {
			if ("0".equals(result.getStatus())) {

				ArrayList appResults = (ArrayList) result.getData();
				if (appResults != null && appResults.size() > 0) {
					if (pullRefreshing) { // 只有下拉刷新时才重新加载
						weakHandler.sendEmptyMessage(8);
						pullRefreshing = false;
					}
				} else {
					weakHandler.sendEmptyMessage(3);
				}
			}
		}

		weakHandler.sendEmptyMessage(7);
	}

	// Undoes registerNotiReceivers: the four notification receivers go through ReceiverUtil and
	// the package and time receivers through the activity, matching how each was registered.
	// Everything sits inside a Throwable catch, so the first failure prints its stack trace and
	// ends the method instead of crashing.
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			if (appChangedReceiver != null)
				ReceiverUtil.unregisterReceiver(activity, appChangedReceiver);
			if (enterChangedReceiver != null)
				ReceiverUtil.unregisterReceiver(activity, enterChangedReceiver);
			if (companyChangedReceiver != null)
				ReceiverUtil.unregisterReceiver(activity, companyChangedReceiver);
			if (notiDialogReceiver != null)
				ReceiverUtil.unregisterReceiver(activity, notiDialogReceiver);
			MyApplication.getApp().removeListener(
					"LISTENER_APP_NOTI", this);
			MyApplication.getApp().removeListener(
					"LISTENER_SYNC_COMPANYLIST", this);
			if (packageReceiver != null)
				activity.unregisterReceiver(packageReceiver);

			if (timeReceiver != null) {
				activity.unregisterReceiver(timeReceiver);
			}

			topLayout.removeAllViews();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// Page and show events are recorded on every resume, not only on first display.
	@Override
	public void onResume() {
		super.onResume();
		EventTracker.trackPage(
				EventIds.APP_CENTER_PAGE);
		EventTracker.track(
				MyApplication.getApp(),
				EventIds.APP_CENTER_SHOW, null, null);
	}

	// Creates the grid adapter over the shared lists on first use, and afterwards only refreshes
	// it and notifies it of changes. Then sets an explicit grid height from the row and category
	// counts. Synchronized on the fragment, the same lock as reloadAppData and startRefresh.
	private void updateMyAppGrid() {
		synchronized (AppCenterNewFragment.this) {
			if (myAppAdapter == null) {
				myAppAdapter = new MyAppGridAdapter(activity, myAppItems,
						categories, notiMap, installedPackages);
				// A successful delete reloads the company view from cache through
				// updateCompanyInfo(false), so the removed app leaves the grid.
				myAppAdapter.deleteListener = new MyAppGridAdapter.OnDeleteListener() {

							@Override
							public void onDeleted(boolean success) {
								if (success) {
									updateCompanyInfo(false);
									toastToMessage(R.string.delete_app_seccess);
								} else {
									toastToMessage(R.string.delete_app_fail);
								}
							}
						};
				myAppAdapter.refresh();
				myAppGrid.setAdapter(myAppAdapter);
				myAppGrid.setOnItemClickListener(myAppAdapter.itemClickListener);
				myAppGrid.setOnItemLongClickListener(myAppAdapter.itemLongClickListener);
			} else {
				myAppAdapter.refresh();
				myAppAdapter.notifyDataSetChanged();
			}

			// Height is item height times the adapter's row count plus, for each category, a
			// header title height and a divider height. With 100 px items, 3 rows, 2 categories,
			// 40 px titles and 2 px dividers: 300 + 2 × 42 = 384 px.
			ViewGroup.LayoutParams params = myAppGrid.getLayoutParams();
			params.height = (activity.getResources()
					.getDimensionPixelSize(R.dimen.appcenter_item_height)
					* myAppAdapter.getRowCount())
					+ (categories.size() * (activity.getResources()
							.getDimensionPixelSize(R.dimen.appcenter_item_title_height) + activity
							.getResources().getDimensionPixelSize(
									R.dimen.community_list_divider_w_height)));
			myAppGrid.setLayoutParams(params);
		}
	}

	// Reloads only when a badge was stored for that package; unknown packages are ignored.
	@Override
	public void onAppNotiRemoved(String packagename) {
		if (notiMap.containsKey(packagename)) {
			notiMap.remove(packagename);
			weakHandler.sendEmptyMessage(4);
		}

	}

	// Skips the reload when the stored badge for the package already has the same count. A new
	// package or a changed count is stored and sends message 4, after which reloadAppData replaces
	// the whole map from AppClickHandler.
	@Override
	public void onAppNoti(String packagename, String json) {
		PersonAppNotiData noti = PersonAppNotiData
				.parse(packagename, json);
		if (notiMap.containsKey(packagename)) {
			PersonAppNotiData oldNotiData = notiMap.get(packagename);
			if (oldNotiData.num == noti.num) {
				return;
			}
		}

		notiMap.put(packagename, noti);
		weakHandler.sendEmptyMessage(4);
	}

	@Override
	public void onAppNotiChanged() {
		// Any other badge change goes straight to a full reload through message 4.
		weakHandler.sendEmptyMessage(4);

	}

	/**
	 * 注册广播和观察者
	 */
	public void registerNotiReceivers() {
		// 应用变化
		appChangedReceiver = new OnNotiReceiver();
		// Each receiver is given one action string and this fragment as its listener.
		appChangedReceiver.addListener("ONCON_MYAPP_CHANGEED", this);
		IntentFilter appFilter = new IntentFilter(
				"ONCON_MYAPP_CHANGEED");
		ReceiverUtil.registerReceiver(activity, appChangedReceiver, appFilter);

		// 企业或组织机构ID变化
		enterChangedReceiver = new OnNotiReceiver();
		enterChangedReceiver.addListener("ONCON_MYENTER_CHANGEED", this);
		IntentFilter enterFilter = new IntentFilter(
				"ONCON_MYENTER_CHANGEED");
		ReceiverUtil.registerReceiver(activity, enterChangedReceiver, enterFilter);

		companyChangedReceiver = new OnNotiReceiver();
		companyChangedReceiver.addListener("ONCON_MYCOMMANY_CHANGEED", this);
		IntentFilter companyFilter = new IntentFilter(
				"ONCON_MYCOMMANY_CHANGEED");
		ReceiverUtil.registerReceiver(activity, companyChangedReceiver, companyFilter);

		notiDialogReceiver = new OnNotiReceiver();
		notiDialogReceiver.addListener("ONCON_NOTI_DIALOG", this);
		IntentFilter notiFilter = new IntentFilter(
				"ONCON_NOTI_DIALOG");
		ReceiverUtil.registerReceiver(activity, notiDialogReceiver, notiFilter);

		rootView.findViewById(R.id.yxTitle_Left_LL_RL).setOnClickListener(this);
		rootView.findViewById(R.id.yxTitle_Left_LL_TV).setOnClickListener(this);
		rootView.findViewById(R.id.yxTitle_Right_LL_RLRight).setOnClickListener(this);
		rootView.findViewById(R.id.appcentre_org_name_layout).setOnClickListener(this);
		rootView.findViewById(R.id.yxTitle_Left_LL).setOnClickListener(this);
		rootView.findViewById(R.id.add_app).setOnClickListener(this);
		rootView.findViewById(R.id.app_add).setOnClickListener(this);
		rootView.findViewById(R.id.app_manage).setOnClickListener(this);

		// Handles installs and removals of any package on the device. Both codes 6 and 7 end in
		// loadPersonAppsAsync, which rescans all installed packages for the grid.
		packageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 去掉 "package:" 前缀
				String packageName = intent.getDataString().substring(8);
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					actionHandler.obtainMessage(6, packageName).sendToTarget();
				}
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
					actionHandler.obtainMessage(7, packageName).sendToTarget();
				}
			}
		};

		IntentFilter packageFilter = new IntentFilter(
				Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, and a filter without this data scheme would
		// match none of them.
		packageFilter.addDataScheme("package");

		activity.registerReceiver(packageReceiver, packageFilter);

		// Registers this fragment with the application under the two listener keys that onDestroy
		// removes.
		MyApplication.getApp().addListener(
				"LISTENER_SYNC_COMPANYLIST", this);
		MyApplication.getApp().addListener(
				"LISTENER_APP_NOTI", this);

		registerTimeReceiver();
	}

	// The title uses the "appstore" value from AppConfig.getMetaData when it is non-empty, and the
	// built-in string otherwise.
	private void updateTitle() {
		refreshScrollView.setVisibility(View.VISIBLE);
		String  enterName = AppConfig.getMetaData(
				activity, "appstore");
		if (TextUtils.isEmpty(enterName)) {
			enterName = getString(R.string.appstore);
		}
		mTitleView.setYxTitleCenterTxt(enterName);
		mTitleView.setLeftViewImgOfLeftLLVisible(false);
	}

	// Chooses between a full sync and the cached list for the current company. A forced call, or a
	// company never synced, starts a sync with the dialog, except that company id "9999" without
	// ALLOW_DEFAULT_COMPANY does nothing. With a sync time the cache is shown at once, and past
	// 86,400,000 ms (24 hours) a sync without dialog also starts. Example: 25 hours ago gives
	// 90,000,000 ms, so both run; 2 hours ago gives 7,200,000 ms, so only the cache and the
	// permission check.
	private void loadAppCache(boolean forceFlush) {
		if (forceFlush) {
			startRefresh(true);
		} else {

			String companyLastSyncTime = MyApplication.getApp().settings
					.getAppSyncTime(companyId);

			if (StringUtils3.isEmpty(companyLastSyncTime)
					&& (!"9999".equals(companyId) || AppConfig.ALLOW_DEFAULT_COMPANY)) {
				startRefresh(true);
			} else if (!StringUtils3.isEmpty(companyLastSyncTime)) {
				// The stored sync time text is parsed with this pattern in the device's default
				// time zone.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date lastSyncDate = null;
				try {
					lastSyncDate = format.parse(companyLastSyncTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if ((System.currentTimeMillis() - lastSyncDate.getTime()) > 86400000L) {

					weakHandler
							.sendEmptyMessage(4);
					loadPersonAppsAsync();
					startRefresh(false);
				} else {
					// This path runs the permission check itself, because startRefresh, which also
					// runs it, is not called here.
					checkAppClassPermission();
					weakHandler
							.sendEmptyMessage(4);
					loadPersonAppsAsync();
				}
			}
		}
	}

	// Hides the class section first and shows it again only if the server grants permission, so
	// with CHECK_APP_STORE_PERMISSION off it stays hidden. The request runs on a new thread and
	// the result is applied on the UI thread; the section appears only for status "0" and
	// "permissioned" equal to the string "true".
	private void checkAppClassPermission() {
		if (rootView != null){
			View appClassLayout = rootView.findViewById(R.id.app_class_layout);
			if (appClassLayout != null){
				appClassLayout.setVisibility(View.GONE);
			}
		}

		if (!AppConfig.CHECK_APP_STORE_PERMISSION)
			return;
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {

					// 检查是否有应用商店权限
					final ApiResult result = new OnconServiceClient(activity)
							.checkAppStorePermission(activity.getPackageName(),
									MyApplication
											.getApp().settings.getCompanyId());
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								if ("0".equals(result.getStatus())) {

									JSONObject job = (JSONObject) result.getData();
									if (job.has("permissioned")
											&& !job.isNull("permissioned")) {
										if ("true".equals(job
												.getString("permissioned"))) {

											rootView.findViewById(R.id.app_class_layout).setVisibility(View.VISIBLE);

											// For this one host package, the manage entry and its
											// icon stay hidden even when permission is granted.
											if(activity.getPackageName().equals("com.basex.android.field360")){
												rootView.findViewById(R.id.icon_man).setVisibility(View.GONE);
												rootView.findViewById(R.id.app_manage).setVisibility(View.GONE);
											}
										}
									}
								}
							} catch (Exception e) {
							}
						}
					});

				} catch (Throwable e) {
					// A failed request is logged, and the section stays hidden.
					Log.error(AppConfig.LOG_TAG,e.getMessage());
				}
			}
		};
		thread.start();
	}

	// The wait dialog appears only when requested and the fragment is visible to the user; the
	// order sync and the class permission check start in both cases. finishNoti closes the dialog
	// when the app-change broadcast arrives.
	private synchronized void startRefresh(boolean loading) {
		if (loading && getUserVisibleHint()) {
			showProgressDialog(R.string.wait, true);
		}

		OrderAppHandler.startSync();
		checkAppClassPermission();

	}

	/**
	 * 更换公司信息
	 */
	public void updateCompanyInfo(boolean forceFlush) {
		// Reads the current company from settings and updates the organization row, then starts
		// the app cache, app class and AppLoader loads, all with the same force flag.
		companyId = StringUtils3
				.nullToEmpty(MyApplication.getApp().settings.getCompanyId());
		StringUtils3.nullToEmpty(MyApplication.getApp().settings
				.getCompanyCode());
		companyName = StringUtils3.nullToEmpty(MyApplication.getApp().settings
				.getCompanyName());

		// The row shows the no-company text when there is no name, or when the id is "9999"
		// without ALLOW_DEFAULT_COMPANY. Otherwise it is hidden for exactly one company and shows
		// the name for several; a null company list leaves the row unchanged.
		if (StringUtils3.isEmpty(companyName)
				|| ("9999".equals(companyId) && !AppConfig.ALLOW_DEFAULT_COMPANY)) {

			rootView.findViewById(R.id.appcentre_org_name_layout).setVisibility(View.VISIBLE);

			orgNameView
					.setText(getResources().getString(R.string.company_null));
		} else {
			ArrayList<CompanyData> companies = companyListHelper.findAll();
			if (companies != null) {
				if (companies.size() == 1) {
					rootView.findViewById(R.id.appcentre_org_name_layout).setVisibility(View.GONE);
				} else {
					rootView.findViewById(R.id.appcentre_org_name_layout).setVisibility(View.VISIBLE);
					orgNameView.setText(companyName);
				}
			}
		}
		loadAppCache(forceFlush);
		loadAppClasses(forceFlush);
		AppLoader.load(forceFlush);
	}

	// Same 24-hour rule as loadAppCache, but keyed on the class table's update time. A forced
	// call, or a missing or stale time, fetches from the server; a fresh time reloads appClasses
	// from the local table.
	public void loadAppClasses(boolean forceFlush) {
		if (forceFlush) {
			fetchAppClasses();
		} else {
			String classUpdatetime = allAppHelper.findAppClassUpdateTime();
			if (StringUtils3.isEmpty(classUpdatetime)) {
				fetchAppClasses();
			} else if (!StringUtils3.isEmpty(classUpdatetime)) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date lastSyncDate = null;
				try {
					lastSyncDate = format.parse(classUpdatetime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if ((System.currentTimeMillis() - lastSyncDate.getTime()) > 86400000L) {
					fetchAppClasses();
				} else {

					appClasses.clear();
					appClasses.addAll(allAppHelper.findAppClass());
					onAppClassesUpdated();
				}
			}
		}
	}

	// Starts a package scan only when no earlier scan thread exists or the last one has finished.
	// A call made while a scan is running starts nothing.
	private void loadPersonAppsAsync() {
		if (loadThread == null
				|| loadThread.getState() == Thread.State.TERMINATED) {
			loadThread = new Thread() {
				@Override
				public void run() {
					try {
						// Packages are read off the UI thread, and the shared list is refilled on
						// the UI thread. Message 9 then rebuilds the grid on the UI thread.
						final ArrayList<PackageInfo> packages = new ArrayList<PackageInfo>(
								appDataManager.getInstalledPackages());
						// The post and the sendEmptyMessage after it go to the same handler queue
						// in that order, so the list is refilled before message 9 rebuilds the
						// grid.
						weakHandler.post(new Runnable() {
							@Override
							public void run() {
								installedPackages.clear();
								installedPackages.addAll(packages);
							}
						});
						weakHandler
								.sendEmptyMessage(9);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			loadThread.start();
		}
	}

	// Looks up the views the rest of the fragment uses and fills the top-app list before its
	// adapter is created, so the adapter starts with three entries.
	public void initViews(View view) {
		mTitleView = (CustomWebTitleView) view
				.findViewById(R.id.title);

		topLayout = (LinearLayout) view.findViewById(R.id.topLayout);

		refreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);

		orgNameView = (TextView) view.findViewById(R.id.appcentre_org_name);

		LinearLayout class_Layout = (LinearLayout) view.findViewById(R.id.app_class_layout);

		// A pull only sets the flag and calls LoginHelper.refresh; the reload and the end of the
		// refresh animation come later through onCompanyListSynced.
		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						pullRefreshing = true;
						LoginHelper.refresh();

					}
				});
		myAppGrid = (MyAppSticklyGridHeadersView) view
				.findViewById(R.id.myapp);
		topAppRecycler = (RecyclerView) view.findViewById(R.id.topapp);
		// Three columns, one for each fixed entry from fillDefaultTopApps.
		topAppRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
		fillDefaultTopApps();
		topAppAdapter = new TopAppAdapter(activity, appDataManager, topApps);
		topAppRecycler.setAdapter(topAppAdapter);

		if (AppConfig.SHOW_TITLE_RIGHT_BUTTON) {

			mTitleView.setRightViewOfRightLLVisible(true);
			if (AppConfig.NFC_MODE) {
				mTitleView.setRightViewOfRightLL(R.drawable.ic_nfc);
			} else {
				mTitleView.setRightViewOfRightLL(R.drawable.ic_app_center);
			}
		} else {
			mTitleView.setRightViewOfRightLLVisible(false);
		}

		setTitleSkinEnable();
		setupViewListeners(view);
	}

	private void setupViewListeners(View rootView) {

	}

	private void onAppClassesUpdated() {
	}

	private void onAppListUpdated() {
	}

	// Does nothing unless FETCH_APP_CLASSES is set. On a background thread, a status "0" result
	// with at least one class replaces appClasses and stores each class locally. Message 1 goes to
	// actionHandler whenever the status is "0", even if the list was empty or storing failed.
	private void fetchAppClasses() {
		if (!AppConfig.FETCH_APP_CLASSES)
			return;

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The flag is cleared in the outer finally, so it is reset even when the
					// request throws.
					if (syncing) {
						return;
					}
					syncing = true;
					ApiResult result = new ConfRequest(activity)
							.getAppClasses();
					if ("0".equals(result.getStatus())) {
						try {
							if (result.getData() != null
									&& ((ArrayList<AppClassData>) result.getData())
											.size() > 0) {
								appClasses.clear();
								appClasses
										.addAll((ArrayList<AppClassData>) result
												.getData());

								for (AppClassData appClass : appClasses) {
									allAppHelper.addAppClass(appClass);
								}
							}
						} catch (Exception e) {
							Log.exception(AppConfig.LOG_TAG,
									e.getMessage(), e);
						} finally {
							if (actionHandler != null) {
								actionHandler
										.obtainMessage(1)
										.sendToTarget();
							}
						}
					}
				} catch (Exception e) {
					Log.exception(AppConfig.LOG_TAG,
							e.getMessage(), e);
				} finally {
					syncing = false;
				}

			}
		}).start();
	}

	// Holds the fragment through a weak reference. Cases 3, 4 and 1 go through that reference,
	// while 7, 8 and 9 call the enclosing instance directly.
	private class WeakActivityHandler extends Handler {
		private WeakReference<AppCenterNewFragment> fragmentRef;

		public WeakActivityHandler(AppCenterNewFragment fragment) {
			fragmentRef = new WeakReference<AppCenterNewFragment>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			AppCenterNewFragment fragment = fragmentRef.get();
			switch (msg.what) {
			case 7: // 结束下拉刷新
				AppCenterNewFragment.this.refreshScrollView.onRefreshComplete();
				break;
			case 8: // 强制刷新公司信息
				AppCenterNewFragment.this.updateCompanyInfo(true);
				break;
			case 3: // 没有公司数据
				fragment.activity
						.showToast(R.string.inexistent_company);
				break;
			case 4: // 应用或通知变化
				fragment.reloadAppData();
				break;
			case 9: // 已安装应用加载完成
				AppCenterNewFragment.this.updateMyAppGrid();
				break;
			// Audit result: when audit is "2", flag "1" marks the company audited in settings, and
			// flag "0" opens the enterprise opening screen for an admin (isadmin "1"). Any other
			// combination, or a non-"0" status, does nothing; JSON errors are only logged.
			case 1: {
				ApiResult result = (ApiResult) msg.obj;
				try {
					if ("0".equals(result.getStatus())) {
						JSONObject jo = (JSONObject) result.getData();
						if (jo != null) {
							if (jo.has("audit") && "2".equals(jo.getString("audit"))) {
								if (jo.has("flag")) {

									if ("1".equals(jo.getString("flag"))) {
										MyApplication.getApp().settings.setCompanyAudited(true);

									} else if ("0".equals(jo.getString("flag"))) {
										if (jo.has("isadmin")
												&& "1".equals(jo
														.getString("isadmin"))) {
											fragment.activity.startActivity(new Intent(fragment.activity,
													EnterpriseBusiOpenActivity.class));
										}
									}

								}
							}
						}
					}
				} catch (Exception e) {
					Log.exception(AppConfig.LOG_TAG,
							e.getMessage(), e);
				}
			}
				break;
			default:
				break;
			}
		}
	}

	// Codes 6 and 7 both trigger a rescan of all installed packages rather than adding or removing
	// a single entry.
	private class ActionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 应用分类
				onAppClassesUpdated();
				break;
			case 2:
			case 3:
				onAppListUpdated();
				break;
			case 6: // 安装应用
			case 7: // 卸载应用
				loadPersonAppsAsync();
				break;
			}
		}
	};

	// Refills categories, badges and the app list for the current company from AppClickHandler,
	// then rebuilds the grid. The fragment lock stops this from interleaving with updateMyAppGrid
	// or startRefresh on another thread. updateMyAppGrid takes the same lock again, which Java
	// allows for the thread that already holds it.
	private void reloadAppData() {
		synchronized (AppCenterNewFragment.this) {

			companyName = StringUtils3.nullToEmpty(MyApplication.getApp().settings.getCompanyName());
			categories.clear();
			categories.addAll(appDataManager.getCategories());
			notiMap.clear();
			notiMap.putAll(appDataManager.getNotiMap());
			myAppItems.clear();
			myAppItems.addAll(appDataManager.getMyApps(
					MyApplication.getApp().settings.getCompanyId(),
					MyApplication.getApp()
							.settings.getCompanyCode(), null));
			updateMyAppGrid();
		}

	}

	// The popup is created once and reused, but its menu listener is replaced on every call. Each
	// menu action starts its target and then dismisses the popup, which is anchored to topLayout.
	protected void showPopupMenu() {
		if (popupWindow == null) {
			popupWindow = new PopupMenuWindow(activity);
		}

		popupWindow.setOnMenuClickListener(new PopupMenuWindow.OnMenuClickListener() {
			@Override
			public void onMenuClick(int viewID) {
				if (viewID == R.id.scan_TV) {// 扫一扫
					DeviceSettingsUtil.openScanner(activity);
					popupWindow.dismiss();
				} else if (viewID == R.id.chip_TV) {// 芯片激活
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("url", AppConfig.NFC_ACTIVATE_URL);
					intent.putExtra("title", activity
							.getResources().getString(R.string.nfc_title));
					activity.startActivity(intent);
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.show(topLayout);
	}

	// Rebuilds the top row from three fixed JSON entries and gives each a bundled logo. Only the
	// first also gets logo text formatted from the current date, which is why timeReceiver calls
	// this again. Clearing first keeps repeated calls at three entries.
	private void fillDefaultTopApps() {
		topApps.clear();
		String str_date="{\"app_id\":\"yx_appid2020120414525093602\",\"app_name\":\"日历\",\"app_type\":\"web\",\"app_version\":\"1.0.0\",\"app_logo\":\"http://www.appcenter.example/appsImages/AppIcon_yxCalendar.png\",\"app_rel_time\":\"2020-12-04 14:52:51.0\",\"app_author\":\"vendor\",\"app_remarks\":\"\",\"app_desc_url\":\"\",\"install_url\":\"\",\"load_url\":\"http://meeting.workgroup.example/calendarApp/portal_manager/index\",\"packagename\":\"\",\"transact_key\":\"TRANSACT_KEY_PLACEHOLDER\",\"comm_param\":\"\",\"app_class1_name\":\"\",\"app_class1_priority\":0,\"app_class1_code\":\"\",\"app_class2_name\":\"\",\"app_class2_priority\":0,\"app_class2_code\":\"\",\"priority\":0,\"attr_code\":100,\"attr_name\":\"我的办公\",\"browser\":\"in\"}";

		PersonAppData app = new PersonAppData();
		app.parseFromJsonString(str_date);
		app.app_logo_resid = R.drawable.my_appcenter_topapp_cal;
		app.app_logo_txt = TimeFormatter.format(new Date());

		topApps.add(app);


		String str_jsonToDo="{\"app_id\":\"yx_appid2018122721254041202\",\"app_name\":\"待办\",\"app_type\":\"weex\",\"app_version\":\"1.0.0\",\"app_logo\":\"http://files.workgroup.example/group1/M00/00/11/CsoKyVwk06KALDtmAAAI9Tm2Dcg259.png\",\"app_rel_time\":\"2018-12-27 21:25:40.0\",\"app_author\":\"devuser\",\"app_remarks\":\"\",\"app_desc_url\":\"\",\"install_url\":\"\",\"load_url\":\"http://www.appcenter.example/weexApp/todo/index.js\",\"packagename\":\"\",\"transact_key\":\"TRANSACT_KEY_PLACEHOLDER\",\"comm_param\":\"\",\"app_class1_name\":\"\",\"app_class1_priority\":0,\"app_class1_code\":\"\",\"app_class2_name\":\"\",\"app_class2_priority\":0,\"app_class2_code\":\"\",\"priority\":0,\"attr_code\":100,\"attr_name\":\"我的办公\",\"browser\":\"in\"}";
		PersonAppData todoApp = new PersonAppData();
		todoApp.parseFromJsonString(str_jsonToDo);
		todoApp.app_logo_resid = R.drawable.my_appcenter_topapp_todo;
		topApps.add(todoApp);


		String str_jsonTash="{\"app_id\":\"yx_appid2018122721273766502\",\"app_name\":\"任务\",\"app_type\":\"weex\",\"app_version\":\"1.0.0\",\"app_logo\":\"http://files.workgroup.example/group1/M00/A3/A8/CsoKylwtrZuAcmY6AAAICeh8sW4414.png\",\"app_rel_time\":\"2018-12-27 21:27:37.0\",\"app_author\":\"devuser\",\"app_remarks\":\"\",\"app_desc_url\":\"\",\"install_url\":\"\",\"load_url\":\"http://www.appcenter.example/weexApp/task/index.js\",\"packagename\":\"\",\"transact_key\":\"TRANSACT_KEY_PLACEHOLDER\",\"comm_param\":\"\",\"app_class1_name\":\"\",\"app_class1_priority\":0,\"app_class1_code\":\"\",\"app_class2_name\":\"\",\"app_class2_priority\":0,\"app_class2_code\":\"\",\"priority\":0,\"attr_code\":100,\"attr_name\":\"我的办公\",\"browser\":\"in\"}";
		PersonAppData todoTask = new PersonAppData();
		todoTask.parseFromJsonString(str_jsonTash);
		todoTask.app_logo_resid = R.drawable.my_appcenter_topapp_task;
		topApps.add(todoTask);

	}

	// Refreshes the date-based logo text when the date or time zone changes. Registered through
	// getActivity() in registerTimeReceiver and unregistered through the activity field in
	// onDestroy.
	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {

		@Override public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
					|| Intent.ACTION_DATE_CHANGED.equalsIgnoreCase(intent.getAction())) {
				fillDefaultTopApps();
				topAppAdapter.notifyDataSetChanged();
			}
		}
	};

	private void registerTimeReceiver() {
		IntentFilter timeChangeFilter = new IntentFilter();
		timeChangeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		timeChangeFilter.addAction(Intent.ACTION_DATE_CHANGED);
		getActivity().registerReceiver(timeReceiver, timeChangeFilter);
	}
}
