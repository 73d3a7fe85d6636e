/*
 * Shows a paged list of apps for one category, named by the "name" intent extra, inside an
 * ElasticScrollView, and keeps each row's install state current. onCreate builds the helpers,
 * registers a receiver for package add and remove broadcasts, and calls loadPage, which wires the
 * adapter and listeners and starts the first page on a worker thread. Results reach the
 * MessageHandler, which runs setFirstPageData or appendPageData on the main thread.
 * Pull-to-refresh, load-more and the title refresh button all share the per-category page counter
 * in pageNumbers. The loadMode extra chooses between the event request and the paged query.
 * Tapping a row opens MoreAppDetailActivity for a result that updates that row's status.
 */
package com.ralreno.oncon.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.ElasticScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiResult;
import unnamed.AccountRequester;
import unnamed.AppConstants;
import unnamed.AppDataStore;
import unnamed.AppInfo;
import unnamed.ContactManager;
import unnamed.ListUtil;
import unnamed.LocalPageCallback;
import unnamed.MoreAppAdapter;
import unnamed.MoreAppLauncher;
import unnamed.OnconServiceClient;
import unnamed.PackageChangeReceiver;
import unnamed.PageLoadMoreTask;
import unnamed.PageLoadTask;
import unnamed.PageRefreshTask;
import unnamed.PageResultCallback;
import unnamed.StringUtils2;

public class MoreAppByClassActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ElasticScrollView.OnRefreshListener {
	ContactManager loader;
	MoreAppLauncher appHelper;
	public AppDataStore appStore;
	
	private Thread refreshThread;
	private Thread loadMoreThread;
	
	private ElasticScrollView scrollView;
	private ArrayList<AppInfo> appList;
	private MoreAppAdapter adapter;
	
	private String categoryName;
	
	/**
	 * Category codes; a position in this list is the pageIndex that every loader and getPageParams
	 * use. loadPage appends categoryName on each call.
	 */
	private ArrayList<String> pageKeys = new ArrayList<String>();
	/**
	 * Rows per request. A page that returns exactly this many rows moves the page counter forward.
	 */
	private int pageSize = 10;
	/**
	 * Next page number per category code. A missing key means the first load has not started yet,
	 * which is what startPageLoad checks.
	 */
	private HashMap<String, Integer> pageNumbers = new HashMap<String, Integer>();

	/**
	 * Read from the "loadMode" extra, defaulting to 0. A value of 0 uses the event request and
	 * PageLoadMoreTask; any other value uses the paged query.
	 */
	private int loadMode = 0;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new PackageChangeReceiver(this);
	private MessageHandler handler = new MessageHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = new ContactManager(this);
		appHelper = new MoreAppLauncher(this);
		// The app store is opened on the current account's database.
		appStore = new AppDataStore(AccountManager.getInstance().getDatabaseName());
		initLayout();
		initScrollView();
		// Runs after initScrollView because loadPage calls methods on scrollView, which must
		// already be found.
		registerPackageReceiver();
		loadPage(1);
	}
	private void initLayout() {
		setContentView(R.layout.activity_test_view_pager_byclass);
	}
	private void initScrollView() {
		scrollView = (ElasticScrollView) findViewById(R.id.elastsv);
	}
	/**
	 * 包卸载 安装监听
	 */
	private void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
	}
	/**
	 * Reads the extras again on each call and replaces appList and adapter, so the rows from any
	 * earlier call are dropped.
	 */
	public void loadPage(int position) {
		if (getIntent() != null) {
			categoryName = getIntent().getStringExtra("name");
			loadMode = getIntent().getIntExtra("loadMode", 0);
		}

		appList = new ArrayList<AppInfo>();
		adapter = new MoreAppAdapter(this, appList);
		scrollView.setAdapter(adapter);
		scrollView.setonRefreshListener(this);
		// The category code is stored on the list view, and onRefresh and onLoadMore read it back
		// to find their pageIndex.
		scrollView.setListTag(R.id.tag_code, categoryName);
		pageKeys.add(categoryName);
		
		scrollView.setOnItemClickListener(this);
		// With only this category in pageKeys, indexOfCategory returns 0.
		startPageLoad(indexOfCategory(categoryName));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	public void onRefresh(View view) {
		// The tag is the one setListTag stored in loadPage. A local refresh goes through fetchPage
		// with useRemote false, so it runs PageRefreshTask on a new thread.
		String code = (String) view.getTag(R.id.tag_code);
		int pageIndex = indexOfCategory(code);
		
		fetchPage(pageIndex, false);
	}

	@Override
	public void onLoadMore(View view) {
		String code = (String) view.getTag(R.id.tag_code);
		int pageIndex = indexOfCategory(code);
		
		loadMorePage(pageIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The row index comes from the view's tag_position tag, not from the position
			// argument. Any failure, such as a missing tag, is only printed.
			int itemPosition = (Integer) view.getTag(R.id.tag_position);
			String code = (String) parent.getTag(R.id.tag_code);
			Intent intent = new Intent(this, MoreAppDetailActivity.class);
			AppInfo data = appList.get(itemPosition);
			intent.putExtra("data", data);
			// The request code 10001 is matched again in onActivityResult.
			startActivityForResult(intent, 10001);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10001) {
			// Relies on MoreAppDetailActivity.finishWithResult setting the "data" and
			// "oldInstallStatus" extras.
			AppInfo newAppInfo = (AppInfo)data.getExtras().get("data");
			String oldInstallStatus = data.getStringExtra("oldInstallStatus");
			updateInstallStatus(newAppInfo, oldInstallStatus);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.common_title_TV_right:
			// 刷新
			handler.obtainMessage(MessageHandler.MSG_REFRESH, true).sendToTarget();
			break;
		default:
			break;
		}
	}
	private void startPageLoad(int pageIndex) {
		String[] params = getPageParams(pageIndex);
		
		if (params == null) {
			handler.obtainMessage(MessageHandler.MSG_PAGE_ERROR).sendToTarget();
		} else {
			
			// 第一次加载：pagenum 为空时置为0并取第一页数据
			if (pageNumbers.get(params[0]) == null) {
				pageNumbers.put(params[0], 0);
				scrollView.setFooterState(4);
				Thread thread = new Thread(new PageLoadTask(this, params, pageIndex));
				thread.start();
			}
			
		}
	}
	// 刷新：useRemote 为 true 时请求服务器，否则在后台线程中加载
	private void fetchPage(int pageIndex, boolean useRemote) {
		String[] params = getPageParams(pageIndex);
		
		if (params == null) {
			handler.obtainMessage(MessageHandler.MSG_PAGE_ERROR).sendToTarget();
		} else {
			
			// Every refresh restarts the counter at 0, so the request asks for page 0 again.
			pageNumbers.put(params[0], 0);
			
			if (useRemote) {
				try {
					// In mode 0 the event call takes params[1] to params[3], which are the code,
					// "1" and "". In any other mode it sends the code through submitPaged. Both
					// use page 0 and pageSize.
					if(loadMode==0){
						AccountRequester accountRequester = new AccountRequester(this, new PageResultCallback(this, params, pageIndex));
						accountRequester.setShowProgress(true);
						accountRequester.submitEvent(MyApplication.getInstance().appConfig.getAppId(), 
								MyApplication.getInstance().appConfig.getAppVersion(), 
								AccountManager.getInstance().getUsername(), 
								params[1], 
								params[2], 
								params[3], 
								pageNumbers.get(params[0]), 
								pageSize);
					}else{
						AccountRequester accountRequester = new AccountRequester(this, new LocalPageCallback(this, pageIndex));
						accountRequester.setShowProgress(true);
						accountRequester.submitPaged(MyApplication.getInstance().appConfig.getAppId(), params[0], AccountManager.getInstance().getUsername(), pageNumbers.get(params[0]), pageSize);
					}
					
				} catch (Exception e) {
					e.getStackTrace();
				}
				
			} else {
				refreshThread = new Thread(new PageRefreshTask(this, params, pageIndex));
				refreshThread.start();
			}
		}
	}
	/***
	 * 加载更多
	 */
	private void loadMorePage(int pageIndex) {
		String[] params = getPageParams(pageIndex);
		
		if (params == null) {
			handler.obtainMessage(MessageHandler.MSG_PAGE_ERROR).sendToTarget();
		} else {
			// In loadMode 0 the request runs in PageLoadMoreTask, otherwise queryPaged runs here;
			// both on a worker thread, and the result is posted to the handler.
			if(loadMode==0){
				loadMoreThread = new Thread(new PageLoadMoreTask(this, params, pageIndex));
				loadMoreThread.start();
			}else{
				loadMoreThread = new Thread(new Runnable() {
					@Override
					public void run() {
						OnconServiceClient onconServiceClient = new OnconServiceClient(MoreAppByClassActivity.this);
						// pageNumbers is read on the worker thread. It holds the value that
						// setFirstPageData or appendPageData last stored.
						ApiResult apiResult = onconServiceClient.queryPaged(MyApplication.getInstance().appConfig.getAppId(), params[0], AccountManager.getInstance().getUsername(), pageNumbers.get(params[0]), pageSize);
						// The request counts as successful only when its status is "0". In that
						// case the data is cast to a list and posted with the page index in arg1.
						if("0".equals(apiResult.getStatus())){
							try {
								ArrayList<AppInfo> list = (ArrayList<AppInfo>)apiResult.getData();
								handler.obtainMessage(MessageHandler.MSG_APPEND_DATA, pageIndex, 0, list).sendToTarget();
							} catch (Exception e) {
								Log.e(AppConstants.TAG, e.getMessage(), e);
						
							}
						}else{
							handler.obtainMessage(MessageHandler.MSG_PAGE_ERROR).sendToTarget();
						}
					}
				});
				loadMoreThread.start();
			}
		}
	}
	
	/**
	 * 更改安装状态
	 */
	public void updateInstallStatus(AppInfo newAppInfo, String oldInstallStatus) {
		// 如果oldInstallStatus与AppInfo中的status相同，则不需要更新
		if (!oldInstallStatus.equals(newAppInfo.status)) {
			boolean modified = false;
			
			// Only the first row with the same appId is updated.
			for (AppInfo app : appList) {
				if (app.appId.equals(newAppInfo.appId)) {
					app.status = newAppInfo.status;
					modified = true;
					break;
				}
			}
			
			if (modified) {
				adapter.notifyDataSetChanged();
				// The list height is recalculated after the data changes.
				ListUtil.refreshListHeight(scrollView.listView);	
			}
		}
	}
	/***
	 * 更改状态
	 */
	public void updateNativeAppStatus(String packageName, boolean isNativeAppInstalled) {
		boolean modified = false;
		for (AppInfo app : appList) {
			// 属于内置应用，才更新状态
			if ("native".equalsIgnoreCase(app.appType)) {
				String schemeUrl = app.appLoadUrl;
				
				if (!StringUtils2.isEmpty(schemeUrl)) {
					String[] secs = schemeUrl.split("//");
					
					if (!StringUtils2.isEmpty(secs[1])) {
						String appEntryUrl = secs[1];
						String targetPackageName = appEntryUrl.split("/")[0];
						
						if (packageName.equals(targetPackageName)) {
							app.installed = isNativeAppInstalled;
							modified = true;
						}
					}
				}
			}
		}
		// 找不到应用不需要更新
		if (modified) {
			adapter.notifyDataSetChanged();
			ListUtil.refreshListHeight(scrollView.listView);	
		}
	}
	
	/**
	 * 获取page params
	 */
	private String[] getPageParams(int pageIndex) {
		
		// A valid index gives {code, code, "1", ""}. Any other index gives null, and callers then
		// post MSG_PAGE_ERROR.
		if (pageIndex > -1 && pageIndex < pageKeys.size()) {
			String code = pageKeys.get(pageIndex);
			String[] data = {code, code, "1", ""};
			return data;
		} else {
			return null;
		}
	}
	
	private int indexOfCategory(String categroy) {
		for (int i = 0; i < pageKeys.size(); i++) {
			String code = pageKeys.get(i);
			
			// If no code matches, the method returns 0. A null category throws
			// NullPointerException here.
			if (categroy.equals(code)) {
				return i;
			}
		}
		return 0;
	}

	private void setFirstPageData(int pageIndex, ArrayList<AppInfo> firstPageAppList) {
		try {
			// The installed packages are fetched once per page and then matched against each
			// native row through findPackageInfo.
			List<PackageInfo> packageInfos = appHelper.getInstalledPackages2();
			String[] params = getPageParams(pageIndex);
			
			
			if (params == null) {
				handler.obtainMessage(MessageHandler.MSG_PAGE_ERROR).sendToTarget();
			} else {
				appList.clear();
				appList.addAll(firstPageAppList);
				for (AppInfo appInfo: firstPageAppList) {
					// 属于内置应用，才检测安装状态
					if ("native".equals(appInfo.appType)) {
						String schemeUrl = appInfo.appLoadUrl;
						if (!StringUtils2.isEmpty(schemeUrl)) {
							String[] secs = schemeUrl.split("//");
							if (!StringUtils2.isEmpty(secs[1])) {
								String appEntryUrl = secs[1];
								String packageName = appEntryUrl.split("/")[0];
								
								if (!StringUtils2.isEmpty(packageName)) {
									PackageInfo foundPackage = appHelper.findPackageInfo(appInfo, packageInfos);
									if (foundPackage != null) {
										// This only ever sets installed to true. Rows with no
										// match keep whatever value they already had.
										appInfo.installed = true;
									}
								}
							}
						}
					}		
				}
				adapter.notifyDataSetChanged();
				ListUtil.refreshListHeight(scrollView.listView);
				// For example, 10 rows set the counter to 1 and call setHasMore(false). Either 0
				// or 7 rows call setHasMore(true) and leave the counter at 0.
				if (appList.size() == 0) {
					scrollView.setHasMore(true);
				} else if (appList.size() == pageSize) {
					pageNumbers.put(params[0], 1);
					scrollView.setHasMore(false);
				} else {
					scrollView.setHasMore(true);
				}
				scrollView.reset();
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}
	/**
	 * 加页
	 */
	private void appendPageData(int position, ArrayList<AppInfo> appInfoList) {
		try {
			List<PackageInfo> packageInfos = appHelper.getInstalledPackages2();
			// params is only read when a full page arrives.
			String[] params = getPageParams(position);
			
			appList.addAll(appInfoList);
			for (AppInfo appInfo: appInfoList) {
				// 属于内置应用，才检测安装状态
				if ("native".equals(appInfo.appType)) {
					String schemeUrl = appInfo.appLoadUrl;
					if (!StringUtils2.isEmpty(schemeUrl)) {
						String[] secs = schemeUrl.split("//");
						if (!StringUtils2.isEmpty(secs[1])) {
							String appEntryUrl = secs[1];
							String packageName = appEntryUrl.split("/")[0];
							
							if (!StringUtils2.isEmpty(packageName)) {
								PackageInfo foundPackage = appHelper.findPackageInfo(appInfo, packageInfos);
								if (foundPackage != null) {
									appInfo.installed = true;
								}
							}
						}
					}
				}		
			}
			adapter.notifyDataSetChanged();
			ListUtil.refreshListHeight(scrollView.listView);
			
			// For example, with the counter at 1, another 10 rows raise it to 2. An empty page
			// shows a no-data toast and calls setHasMore(true).
			if (appInfoList.size() == 0) {
				toastToMessage(R.string.moreapp_no_data);
				scrollView.setHasMore(true);
			} else if (appInfoList.size() == pageSize) {
				pageNumbers.put(params[0], pageNumbers.get(params[0]) + 1);//设置pagenum
				scrollView.setHasMore(false);
			} else {
				scrollView.setHasMore(true);
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * These static getters let other classes that take the activity reach its private handler and
	 * paging state.
	 */
	public static MessageHandler getHandler(MoreAppByClassActivity act) {
		return act.handler;
	}
	
	public static int getLoadMode(MoreAppByClassActivity act) {
		return act.loadMode;
	}
	
	public static HashMap getPageNumbers(MoreAppByClassActivity act) {
		return act.pageNumbers;
	}
	
	public static int getPageSize(MoreAppByClassActivity act) {
		return act.pageSize;
	}
	
	@SuppressLint("HandlerLeak")
	public class MessageHandler extends Handler {
		public static final int MSG_FIRST_PAGE = 3;
		public static final int MSG_PAGE_ERROR = 4;
		public static final int MSG_APPEND_DATA = 5;
		public static final int MSG_NATIVE_APP_START = 6;
		public static final int MSG_NATIVE_APP_STOP = 7;
		public static final int MSG_REFRESH = 8;
		
		private MessageHandler() {
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// arg1 carries the page index and obj carries the list of AppInfo.
			case MSG_FIRST_PAGE: {
				setFirstPageData(msg.arg1, (ArrayList<AppInfo>) msg.obj);
				break;
			}
			case MSG_PAGE_ERROR: {
				try {
					getPageParams(msg.arg1);
					// Any error resets the scroll view and calls setHasMore(false).
					scrollView.reset();
					scrollView.setHasMore(false);
				} catch (Exception e) {
					Log.e(AppConstants.TAG, e.getMessage(), e);
				}
				break;
			}
			case MSG_APPEND_DATA: {
				
				appendPageData(msg.arg1, (ArrayList<AppInfo>) msg.obj);
				break;
			}
			
			case MSG_NATIVE_APP_START: {
				try {
					// obj holds a package name. Native rows whose load URL points at that package
					// are marked as installed here, and as not installed in MSG_NATIVE_APP_STOP.
					updateNativeAppStatus((String) msg.obj, true);
				} catch (Exception e) {
					Log.e(AppConstants.TAG, e.getMessage(), e);	
				}
				break;
			}
			
			case MSG_NATIVE_APP_STOP: {
				try {
					updateNativeAppStatus((String) msg.obj, false);
				} catch (Exception e) {
					Log.e(AppConstants.TAG, e.getMessage(), e);	
				}
				break;
			}	
			case MSG_REFRESH: {
				boolean useRemote = (Boolean) msg.obj;
				// There is no break, so control falls through to default, which only breaks.
				int pageIndex = indexOfCategory(categoryName);
				fetchPage(pageIndex, useRemote);
			}
			default:
				break;
			}
		}
	}
}
