/*
 * Builds an app-centre screen for the organization stored in preferences, with an ad carousel, a
 * category strip and a grouped app grid; when no usable organization is set, it shows a web page
 * instead. Each block is filled from a local cache while that cache is fresh, and otherwise from
 * the network, either through background loader threads or through an AccountRequester call whose
 * callback writes the app tables. Results come back through two handlers. workHandler redraws the
 * carousel (2, 3), the category strip (1) and the grid (6, 7). uiHandler starts full reloads (6,
 * 8), rebuilds the grid (2, 4), ends the pull-to-refresh spinner (7) and shows a toast (3).
 * Receivers and application listeners registered on the first onCreateView feed change notices
 * into these same paths and are removed in onDestroy.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralreno.appad.widget.CircleFlowIndicator;
import com.ralreno.appad.widget.ViewFlow;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.ChooseOrganizationActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshScrollView;
import com.ralreno.oncon.activity.enterprise.EnterpriseBusiOpenActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.barcode.core.CaptureActivity;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.MyAppSticklyGridHeadersView;
import com.ralreno.oncon.widget.WebViewUI;
import com.ralreno.onconference.util.Log;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

//应用中心
@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "InflateParams" })
public class AppCentreFragment extends ScreenFragment implements
		AdapterView.OnItemClickListener, NotiListener, CompanyListListener {
	private static final Object LOCK = new Object();
	private MyAppSticklyGridHeadersView myAppGrid;
	// Rebuilt from scratch on every refreshAppGrid call.
	private AppListPage appGridAdapter;
	private MoreAppLauncher appDataSource;

	private View rootView;
	private PullToRefreshScrollView refreshScrollView;
	private WebViewUI webView;
	private TextView orgNameView;
	private CustomWebTitleView titleView;
	private ProgressBar progressBar;
	private ViewFlow adViewFlow;
	private CircleFlowIndicator adIndicator;
	private LinearLayout classListLayout,webLayout,classLayout;

	// Category entries drawn by refreshClassList. They are replaced either by ClassListLoader
	// after a network fetch or by loadClassList from the cache.
	ArrayList<AppClass> classes;
	// Ads drawn by the carousel. refreshAdFlow substitutes an empty list when this is null.
	ArrayList<AppAd> apps;
	FragmentBaseActivity activity;
	// Re-read from preferences by refreshViews, with null turned into empty, and used by
	// loadAppGrid. ClassItemClickListener also rewrites them.
	String orgId, orgCode;
	private String orgName;
	private List<Object> appList;
	// Snapshot of installed packages handed to the grid adapter. WorkHandler refills it on package
	// add or remove before rebuilding the grid.
	private List<PackageInfo> myPackages;
	// Notice state keyed by tag. The notice callbacks compare against it and update it, and
	// refreshAppGrid replaces it with appDataSource's statuses.
	private HashMap<String, AppNotice> appStates = new HashMap<String, AppNotice>();
    private ProgressWebChromeClient webChromeClient;

	private OnNotiReceiver myAppReceiver, myEnterReceiver, myCompanyReceiver;
	private CompanyDao appDbHelper;
	AppDataStore cacheDao;
	
	// True only while the fragment is resumed and not hidden. requestCompanyList uses it to decide
	// whether the request shows progress.
	private boolean resumed = false;
	private BroadcastReceiver packageReceiver = new AppCentreFragmentPackageReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view recreation. A View can have only one parent, so it is
		// detached from the old container before being returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// Runs on the first call only. Views must be bound before refreshViews and
			// registerReceivers, because both touch them and activity.
			rootView = inflater.inflate(R.layout.activity_new_app_centre,
					container, false);
			activity = (FragmentBaseActivity) getActivity();
			appDataSource = new MoreAppLauncher(activity);
			bindViews(rootView);
			refreshViews(false);
			registerReceivers();
			showContent();
		}
		return rootView;
	}

	UiHandler uiHandler = new UiHandler(AppCentreFragment.this);

	public void bindViews(View view) {
		refreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		webLayout = (LinearLayout) view.findViewById(R.id.appcenter_webLayout);
		progressBar = (ProgressBar) view.findViewById(R.id.pbar);
		webView = (WebViewUI) view.findViewById(R.id.webview);
		orgNameView = (TextView) view.findViewById(R.id.appcentre_org_name);
		titleView =  (CustomWebTitleView) view.findViewById(R.id.title);
		adViewFlow = (ViewFlow) view.findViewById(R.id.ad_viewflow);
		adIndicator = (CircleFlowIndicator) view.findViewById(R.id.ad_indicator);
		adIndicator.setViewFlow(adViewFlow);
		classListLayout = (LinearLayout) view.findViewById(R.id.appclasslistLayout);
		classLayout = (LinearLayout) view.findViewById(R.id.app_class_layout);
		// A pull re-syncs the company list. The resulting onCompanyListSynced call ends the
		// spinner with message 7.
		refreshScrollView.setOnRefreshListener(new AppCentreFragmentRefreshListener(this));

		myAppGrid = (MyAppSticklyGridHeadersView) view.findViewById(R.id.myapp);
	}

	// Called through the LISTENER_SYNC_COMPANYLIST registration. Status "0" with a non-empty list
	// sends 8, which runs refreshViews(true) and so forces a network fetch for all three blocks.
	// Status "0" with an empty list shows the no-company toast.
	@Override
	public void onCompanyListSynced(ApiResult params) {
		if (params != null && "0".equals(params.getStatus())) {
			ArrayList<AppCategory> list = (ArrayList<AppCategory>) params
					.getData();
			if (list != null && list.size() > 0) {
				uiHandler.sendEmptyMessage(8);
			} else {
				// 企业下无任何应用
				uiHandler.sendEmptyMessage(3);
			}
		}
		// Sent on every call, including a null result or a failed status, so the pull-to-refresh
		// spinner always stops.
		uiHandler.sendEmptyMessage(7);
	}

	// Creates the two stores lazily for the current account, takes a package snapshot and resolves
	// the org name. It then posts message 6 so reloadAll runs later on uiHandler's queue rather
	// than inside this call. For example, checkUpdate true makes every loader skip its cache.
	public void refreshViews(boolean checkUpdate) {
		adViewFlow.setTimeSpan(10000L);
		if (appDbHelper == null) {
			appDbHelper = new CompanyDao(AccountManager.getInstance().getAccount());
		}
		if (cacheDao == null) {
			cacheDao = new AppDataStore(AccountManager.getInstance().getAccount());
		}
		myPackages = new ArrayList<PackageInfo>();
		myPackages.addAll(appDataSource.getInstalledPackages2());

		orgId = StringUtils2.nullToEmpty(MyApplication.getInstance().preferences.getOrgId());
		orgCode = StringUtils2.nullToEmpty(MyApplication.getInstance().preferences.getOrgCode());
		orgName = StringUtils2.nullToEmpty(MyApplication.getInstance().preferences.getOrgName());

		// An empty name, or org id "9999" while SHOW_DEFAULT_ORG is false, shows the placeholder
		// string instead of the name.
		if (StringUtils2.isEmpty(orgName)
				|| ("9999".equals(orgId) && !AppConstants.SHOW_DEFAULT_ORG)) {
			orgNameView.setText(getResources().getString(
					R.string.company_null));
		} else {
			orgNameView.setText(orgName);
		}
		uiHandler.obtainMessage(6, Boolean.valueOf(checkUpdate)).sendToTarget();
	}
	// Each of the three loads decides on its own between cache and network.
	private void reloadAll(boolean checkUpdate) {
		loadAppList(checkUpdate);
		loadAppGrid(checkUpdate);
		loadClassList(checkUpdate);
	}
	// Receives results from loaders and package broadcasts. Codes 2 and 3 both redraw the
	// carousel, and 6 and 7 both re-list the installed packages before rebuilding the grid.
	class WorkHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 刷新应用分类列表
				refreshClassList();
				break;
			case 2:
				refreshAdFlow();
				break;
			case 3:
				refreshAdFlow();
				break;
			case 6:
				myPackages.clear();
				myPackages.addAll(appDataSource.getInstalledPackages2());
				refreshAppGrid();
				break;
			case 7:
				myPackages.clear();
				myPackages.addAll(appDataSource.getInstalledPackages2());
				refreshAppGrid();
				break;
			default:
				break;
			}
		}

	}

	// Holds the fragment weakly for the activityRef-based cases, while cases 6, 7 and 8 go through
	// the enclosing instance.
	class UiHandler extends Handler {
		WeakReference<AppCentreFragment> activityRef;
		UiHandler(AppCentreFragment o) {
			activityRef = new WeakReference<AppCentreFragment>(o);
		}

		@Override
		public void handleMessage(Message msg) {
			AppCentreFragment activity = activityRef.get();
			switch (msg.what) {
			case 2:
				activity.refreshAppGrid();
				break;
			case 6:
				// The object must be a Boolean, as posted by refreshViews.
				boolean checkUpdate = (Boolean) msg.obj;
				AppCentreFragment.this.reloadAll(checkUpdate);
				break;
			case 7:
				// 刷新
				AppCentreFragment.this.refreshScrollView.onRefreshComplete();
				break;
			case 8:
				AppCentreFragment.this.refreshViews(true);
				break;
			case 3:
				activity.activity.showToast(R.string.inexistent_company);
				break;
			case 4:
				// 分类更新完毕进行刷新
				activity.refreshAppGrid();
				break;
			// Reads the audit, flag and isadmin fields of the result's JSON data. For example,
			// {"audit":"2","flag":"1"} marks the business as opened in preferences, and
			// {"audit":"2","flag":"0","isadmin":"1"} opens EnterpriseBusiOpenActivity. JSON access
			// errors are logged.
			case 1:
				try {
					ApiResult result = (ApiResult) msg.obj;
					if ("0".equals(result.getStatus())) {
						JSONObject item = (JSONObject) result.getData();
						if (item != null && item.has("audit")
								&& "2".equals(item.getString("audit"))
								&& item.has("flag")) {
							if ("1".equals(item.getString("flag"))) {
								MyApplication.getInstance().preferences
										.setBusiOpened(true);
							} else {
								if ("0".equals(item.getString("flag"))
										&& item.has("isadmin")
										&& "1".equals(item.getString("isadmin"))) {
									activity.activity.startActivity(new Intent(activity.activity,
											EnterpriseBusiOpenActivity.class));
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		}
	}

	// Rebuilds the carousel adapter over apps and resets it to the first ad.
	private void refreshAdFlow() {
			if (apps == null) {
				apps = new ArrayList<AppAd>();
			}
			int size = apps.size();
			// The side buffer is set to the ad count.
			adViewFlow.setmSideBuffer(size);
			AppCenterAdAdapter adapter = new AppCenterAdAdapter(activity, apps);
			adViewFlow.setAdapter(adapter);
			adViewFlow.setSelection(0);
			adIndicator.requestLayout();
			// Auto-scrolling runs only with two or more ads. With 0 or 1 ad it is stopped.
			if (size<=1) {
				adViewFlow.stopAutoFlow();
			}else {
				adViewFlow.startAutoFlow();
			}
	}

	// Also asks workHandler to redraw the carousel, then rebuilds the grid from appDataSource for
	// the org in preferences.
	private void refreshAppGrid() {
		workHandler.obtainMessage(3).sendToTarget();
		orgName = StringUtils2.nullToEmpty(MyApplication.getInstance().preferences.getOrgName());
		
		ArrayList<AppCategory> categories = appDataSource.getItems();
		appStates=appDataSource.getAppStatuses();

		appList = appDataSource.getGroupedApps(
				MyApplication.getInstance().preferences.getOrgId(),
				MyApplication.getInstance().preferences.getOrgCode(), null);

		appGridAdapter = new AppListPage<Object>(getActivity(), appList,
				categories,appStates, myPackages);
		appGridAdapter.initData();
		appGridAdapter.deleteListener = new DeleteResultListener(this);
		myAppGrid.setAdapter(appGridAdapter);
		myAppGrid.setOnItemClickListener(appGridAdapter.itemClickListener);
		myAppGrid.setOnItemLongClickListener(appGridAdapter.itemLongClickListener);
		ViewGroup.LayoutParams params = myAppGrid.getLayoutParams();
		
		// The grid's height is set explicitly to rows times item height plus categories times
		// header height, so every row lies inside the scroll view. For example, 3 rows and 2
		// categories give 3 item heights plus 2 header heights.
		params.height = appGridAdapter.getRowCount()* this.getActivity().getResources().getDimensionPixelSize(R.dimen.appcenter_item_height)+ categories.size()*this.getActivity().getResources().getDimensionPixelSize(R.dimen.appcenter_item_title_height);
		myAppGrid.setLayoutParams(params);
	}

	// Hides the strip when classes is null or empty. Otherwise it re-adds one tile per class.
	private void refreshClassList() {
		if (classes != null && classes.size() > 0) {
			classLayout.setVisibility(View.VISIBLE);
			classListLayout.removeAllViews();
			for(int i = 0; i < classes.size(); i++) {
				final AppClass dataItem = classes.get(i);
				LinearLayout item = buildClassItem(dataItem, i);
				item.setOnClickListener(new ClassItemClickListener(this, dataItem));
				classListLayout.addView(item);
				// Adds a 1-pixel vertical divider after every tile except the last. For example, 3
				// classes yield tile, divider, tile, divider, tile: 5 children.
				if(classes.size() > 1 && i != classes.size()-1) {
					LinearLayout.LayoutParams certicalDivisionLineParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
					certicalDivisionLineParams.setMargins(0, 5, 0, 5);
					LinearLayout certicalDivisionLine =new LinearLayout(activity);
					certicalDivisionLine.setLayoutParams(certicalDivisionLineParams);
					certicalDivisionLine.setGravity(Gravity.CENTER_VERTICAL);
					certicalDivisionLine.setBackgroundResource(R.color.list_division);
					classListLayout.addView(certicalDivisionLine);
				}
			}
		} else {
			classLayout.setVisibility(View.GONE);
		}
	}

	// Must run once per fragment, because onDestroy unregisters each receiver and listener once.
	// Each OnNotiReceiver serves one action and calls back finishNoti.
	public void registerReceivers() {
		myAppReceiver = new OnNotiReceiver();
		myAppReceiver.addNotiListener("ONCON_MYAPP_CHANGEED", this);
		IntentFilter filter = new IntentFilter(
				"ONCON_MYAPP_CHANGEED");
		activity.registerReceiver(myAppReceiver, filter);

		myEnterReceiver = new OnNotiReceiver();
		myEnterReceiver.addNotiListener("ONCON_MYENTER_CHANGEED",
				this);
		IntentFilter enterFilter = new IntentFilter(
				"ONCON_MYENTER_CHANGEED");
		activity.registerReceiver(myEnterReceiver, enterFilter);

		myCompanyReceiver = new OnNotiReceiver();
		myCompanyReceiver.addNotiListener("ONCON_MYCOMMANY_CHANGEED",
				this);
		IntentFilter companyFilter = new IntentFilter(
				"ONCON_MYCOMMANY_CHANGEED");
		activity.registerReceiver(myCompanyReceiver, companyFilter);

		MyApplication.getInstance().addListener("LISTENER_APP_NOTI",
				this);

		rootView.findViewById(R.id.yxTitle_Right_LL_RLRight).setOnClickListener(
				this);
		rootView.findViewById(R.id.appcentre_org_name)
				.setOnClickListener(this);
		rootView.findViewById(R.id.yxTitle_Left_LL).setOnClickListener(this);

		// Package add and remove broadcasts carry a package: URI, so the filter needs the
		// "package" data scheme to match them.
		IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");
		getActivity().registerReceiver(this.packageReceiver, packageFilter);

		MyApplication.getInstance().addListener("LISTENER_SYNC_COMPANYLIST", this);
	}

	// Mirrors registerReceivers, removing the receivers and listeners it added.
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myAppReceiver != null)
			activity.unregisterReceiver(myAppReceiver);
		if (myEnterReceiver != null)
			activity.unregisterReceiver(myEnterReceiver);
		if (myCompanyReceiver != null)
			activity.unregisterReceiver(myCompanyReceiver);

		MyApplication.getInstance().removeListener(
				"LISTENER_APP_NOTI", this);

		MyApplication.getInstance().removeListener("LISTENER_SYNC_COMPANYLIST", this);
		getActivity().unregisterReceiver(this.packageReceiver);
	}

	// An app change reloads views from caches. An enterprise change re-chooses between native
	// content and the web page.
	@Override
	public void finishNoti(String action) {
		super.finishNoti(action);
		if ("ONCON_MYAPP_CHANGEED"
				.equals(action)) {
			refreshViews(false);
		}
		if ("ONCON_MYENTER_CHANGEED"
				.equals(action)) {
			showContent();
		}

	}
	// The scan button opens CaptureActivity, and the org name opens the organization chooser. Each
	// click first logs an analytics event.
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.yxTitle_Right_LL_RLRight) {
			Analytics.onEvent(MyApplication.getInstance(), EventIds.APP_CENTRE_SCAN, null, null);
			Intent intent = new Intent(activity,
					CaptureActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.appcentre_org_name) {// 切换群组
			Analytics.onEvent(MyApplication.getInstance(), EventIds.APP_CENTRE_SWITCH_ORG, null, null);

			Intent intent = new Intent(activity,
					ChooseOrganizationActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// 分析
		Analytics.onPage(EventIds.APP_CENTRE_PAGE);

		Analytics.onEvent(MyApplication.getInstance(), EventIds.APP_CENTRE_OPEN, null,
				null);
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	// A hidden fragment counts as not resumed, so requests started while it is hidden show no
	// progress.
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		resumed = !hidden;
	}

	private void showContent() {
		// Native content needs a non-empty org id that is not "9999" while SHOW_DEFAULT_ORG is
		// false. For example, org id "9999" with the flag false shows the web layout.
		if (!StringUtils2.isEmpty(MyApplication.getInstance().preferences.getOrgId())&&!("9999".equals(MyApplication.getInstance().preferences.getOrgId()) && !AppConstants.SHOW_DEFAULT_ORG)) {//用户进入企业
			refreshScrollView.setVisibility(View.VISIBLE);
			webLayout.setVisibility(View.GONE);
		}else {
			refreshScrollView.setVisibility(View.GONE);
			webLayout.setVisibility(View.VISIBLE);
  			webChromeClient = new ProgressWebChromeClient(getActivity(), webView, progressBar);
  			webView.setWebChromeClient(webChromeClient);
  			String lur = AppConstants.APP_CENTRE_URL;
  			String pwd = "YOUR_URL_KEY";
  			// The page URL is built from APP_CENTRE_URL through WebViewActivity's template filler,
  			// and progress is shown by the chrome client.
  			String loadLur = WebViewActivity.fillUrlTemplate(lur, pwd, getActivity(), "");
  			webView.loadUrl(loadLur);
 		}
	}

	@Override
	public void onAppNoti(String tag, String state) {
		AppNotice ainfo = AppNotice.create(
				tag, state);
		// Only a new tag or a changed status sends a refresh. A repeated notice with the same
		// status does nothing.
		if (!appStates.containsKey(tag)
				|| appStates.get(tag).status != ainfo.status) {
			appStates.put(tag, ainfo);
			uiHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onAppNotiChanged() {
		uiHandler.sendEmptyMessage(2);
	}

	@Override
	public void onAppNotiRemoved(String tag) {
		// A tag that is not present sends nothing.
		if (appStates.containsKey(tag)) {
			appStates.remove(tag);
			uiHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}

	// Checked and set by the loader runnables, so a loader started while another is running
	// returns at once.
	boolean loadingApps = false;
	boolean loadingClasses = false;
	private LinearLayout buildClassItem(AppClass dataItem, int index) {
		// Each tile is a quarter of screenWidth wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/4,LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(R.drawable.app_item_bg);
		layout.setOnClickListener(this);
		SelfControlInfoView inner = new SelfControlInfoView(dataItem, activity);
		layout.addView(inner);
		return layout;
	}

	// checkSync forces a fetch. Otherwise the ad cache is used only when its "yyyy-MM-dd HH:mm:ss"
	// timestamp is at most 1000 ms old. An ad cache saved 500 ms ago is served from cacheDao and
	// drawn through message 2, while one saved 2 s ago is fetched again.
	public void loadAppList(boolean checkSync) {
		if (checkSync) {
			fetchAppList();
		} else {
			String updTime = cacheDao.getAppAdUpdTime();
			if (StringUtils2.isEmpty(updTime)) {
				fetchAppList();
			} else if (!(StringUtils2.isEmpty(updTime))) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date lastUpdate = null;
				try {
					lastUpdate = sdf.parse(updTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If the timestamp fails to parse, lastUpdate stays null and this line throws.
				long diff = System.currentTimeMillis() - lastUpdate.getTime();
				if (diff > 1 * 1000) {
					fetchAppList();
				} else {
					ArrayList<AppAd> softList = cacheDao.getAppAds();
					if (apps != null) {
						apps.clear();
					}
					apps = softList;
					workHandler.obtainMessage(2).sendToTarget();
				}
			}
		}
	}

	// Starts a new thread on each call. The loadingApps flag inside the loader skips overlapping
	// runs.
	private void fetchAppList() {
		new Thread(new AppListLoader(AppCentreFragment.this)).start();
	}

	WorkHandler workHandler = new WorkHandler();
	// An empty cache date refetches only for a usable org. With org "9999" hidden and no date,
	// neither branch runs and the grid is left as it is.
	private void loadAppGrid(boolean checkSync) {
		if (checkSync) {
			requestCompanyList(orgId, orgCode,
					AccountManager.getInstance().getUserId());
		} else {
			String appModDate = appDataSource.getAppPath(orgId, orgCode);
			if (StringUtils2.isEmpty(appModDate)
					&& (!"9999".equals(orgId) || AppConstants.SHOW_DEFAULT_ORG)) {
				requestCompanyList(orgId, orgCode,
						AccountManager.getInstance().getUserId());
			} else if (!(StringUtils2
					.isEmpty(appModDate))) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date lastUpdate = null;
				try {
					lastUpdate = sdf.parse(appModDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long diff = System.currentTimeMillis() - lastUpdate.getTime();
				// 缓存一天
				if (diff > 1 * 24 * 60 * 60 * 1000) {
					resumed = false;
					requestCompanyList(orgId, orgCode,
							AccountManager.getInstance().getUserId());
				} else {
					refreshAppGrid();
				}
			}
		}
	}

	// Progress is shown only while the fragment is resumed. CompanyListCallback stores the result
	// and then sends uiHandler message 4.
	private synchronized void requestCompanyList(final String companyId, String companyCode,
			String userId) {

		try {
			AccountRequester vaRequester = new AccountRequester(
					activity, new CompanyListCallback(this));

			vaRequester.setShowProgress(resumed);
			vaRequester.verifyCode(companyId, companyCode,
					userId);
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	// Same cache rule as loadAppList but with a one-day window. A fresh cache fills classes and
	// redraws the strip through message 1.
	public void loadClassList(boolean checkSync) {
		if (checkSync) {
			fetchClassList();
		} else {
			String updTime = cacheDao.getAppClassUpdTime();
			if (StringUtils2.isEmpty(updTime)) {
				fetchClassList();
			} else if (!(StringUtils2.isEmpty(updTime))) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date lastUpdate = null;
				try {
					lastUpdate = sdf.parse(updTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long diff = System.currentTimeMillis() - lastUpdate.getTime();
				// 缓存一天
				if (diff > 1 * 24 * 60 * 60 * 1000) {
					fetchClassList();
				} else {
					ArrayList<AppClass> softList = cacheDao.getAppClasses();
					if (classes != null) {
						classes.clear();
					}
					classes = softList;
					workHandler.obtainMessage(1).sendToTarget();
				}
			}
		}
	}

	private void fetchClassList() {
		new Thread(new ClassListLoader(this)).start();
	}

}
