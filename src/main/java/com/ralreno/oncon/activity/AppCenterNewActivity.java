/*
 * Shows the app center screen for the current organization: its name, grouped company apps, a
 * strip of app classes and a list of recommended apps. refreshData is the hub: for each of four
 * data sets it either starts a fetch or loads the local cache, depending on a force flag and a
 * saved timestamp. Results come back on two main-thread handlers: AuditHandler handles enterprise
 * and company results and UiHandler redraws views. Broadcast notifications, package install/remove
 * events and pull-to-refresh all lead back into refreshData or loadCompanyInfo. Public static
 * accessors let the listener and runnable classes read and replace this activity's private state.
 */
package com.ralreno.oncon.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshScrollView;
import com.ralreno.oncon.activity.enterprise.EnterpriseBusiOpenActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.barcode.core.CaptureActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.AppsRecommendData;
import com.ralreno.oncon.data.CompanyData;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.onconference.util.Log;
import com.ralreno.rhtx.R;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppCenterEventIds;
import unnamed.AccountManager;
import unnamed.ApiResult;
import unnamed.AppCacheDao;
import unnamed.AppCategory;
import unnamed.AppCenterRefreshListener;
import unnamed.AppCenterRequest;
import unnamed.AppCenterStore;
import unnamed.AppClass;
import unnamed.AppClassClickListener;
import unnamed.AppGroup;
import unnamed.AppGroupView;
import unnamed.AppInfo;
import unnamed.AppInfoListener;
import unnamed.AppSyncHelper;
import unnamed.CompanyAppListAdapter;
import unnamed.CompanyAppCallback;
import unnamed.CompanyAppsListener;
import unnamed.CompanyDao;
import unnamed.CompanyInfoListener;
import unnamed.DensityUtil;
import unnamed.FetchAppClassesRunnable;
import unnamed.FetchCategoriesRunnable;
import unnamed.FetchRecommendRunnable;
import unnamed.OnconServiceClient;
import unnamed.AppCenterPackageReceiver;
import unnamed.RecommendAppAdapter;
import unnamed.SelfControlInfoView;
import unnamed.util.CommonUtil;

public class AppCenterNewActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, AppInfoListener {
    /**
     * Both handlers are created during construction, which happens on the main thread, so their
     * messages are handled on the main looper and may touch views.
     */
    private AuditHandler handler = new AuditHandler(AppCenterNewActivity.this);
    private UiHandler uiHandler = new UiHandler();
    
    /**
     * Shows the organization name, or the company_null text when there is none; clicking it opens
     * organization selection.
     */
    private TextView orgNameText;
    private ArrayList<CompanyData> companies;
    private ArrayList<AppClass> appClasses;
    private ArrayList<AppsRecommendData> recommendApps;

    private ArrayList<AppCategory> categories;
    private AppCacheDao cacheDao;
	private CompanyDao companyDb;	
    
    private LinearLayout classLayout;
    private LinearLayout classContainer;
    private LinearLayout recommendContainer;
    private ListView recommendListView;
    private PullToRefreshScrollView refreshScrollView;
    
    /**
     * Reused list for the ungrouped company apps; refreshData clears it and showAppsByClass
     * refills it in place.
     */
    private List<Object> appList;
    /**
     * Rebuilt in refreshData and refilled by UiHandler on package add or remove; it is handed to
     * every CompanyAppListAdapter.
     */
    private List<PackageInfo> installedPackages;
    private AppCenterStore dataStore;
    /**
     * Only assigned in showAppsByClass, so putAppInfo and removeAppInfo assume that method has
     * already run at least once.
     */
    private HashMap<String, AppInfo> appInfoMap;
    /**
     * orgId, orgCode and orgName are re-read from settings on every refresh and can also be set
     * through the static setters.
     */
    private String orgId;
    private String orgCode;
    private String orgName;
    private List<Object> companyApps;
    private RecommendAppAdapter recommendAdapter;

    /**
     * One receiver per notification key; onCreate registers them and onDestroy unregisters them.
     */
    private OnNotiReceiver myAppReceiver;
    private OnNotiReceiver myEnterReceiver;
    private OnNotiReceiver myCompanyReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_app_centre);
            
        // dataStore, appList and orgNameText must be assigned before refreshData below, because it
        // reads the store and writes to the list and the text view.
        dataStore = new AppCenterStore(this);
        appList = new ArrayList<Object>();
        orgNameText =  (TextView) findViewById(R.id.appcentre_org_name);
        classContainer = (LinearLayout) findViewById(R.id.appclasslistLayout);
        recommendContainer = (LinearLayout) findViewById(R.id.app_recommend_layout);
        recommendListView = (ListView) findViewById(R.id.recommend_ELV);
        // The activity acts as its own context-menu and item-click listener for the
        // recommended-apps list; onItemClick matches on this list's id.
        recommendListView.setOnCreateContextMenuListener(this);
        recommendListView.setOnItemClickListener(this);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        classLayout = (LinearLayout)findViewById(R.id.app_class_layout);
        
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Pull-to-refresh is delegated to AppCenterRefreshListener; LoadCompanyTask ends the
        // refresh animation through onRefreshComplete.
        refreshScrollView.setOnRefreshListener(new AppCenterRefreshListener(this));
        // The first load uses cached data where it is still fresh and fetches only what is missing
        // or stale.
        refreshData(false);
        
        // 注册监听“我的应用”数据改变时通知
        myAppReceiver = new OnNotiReceiver();
        myAppReceiver.addListener("ONCON_MYAPP_CHANGEED", AppCenterNewActivity.this);
        registerReceiver(myAppReceiver, new IntentFilter("ONCON_MYAPP_CHANGEED"));
        
        // 注册监听企业数据改变时通知
        myEnterReceiver = new OnNotiReceiver();
        myEnterReceiver.addListener("ONCON_MYENTER_CHANGEED", AppCenterNewActivity.this);
        registerReceiver(myEnterReceiver, new IntentFilter("ONCON_MYENTER_CHANGEED"));
        
        // 注册监听“我的企业”数据改变时通知
        myCompanyReceiver = new OnNotiReceiver();
        myCompanyReceiver.addListener("ONCON_MYCOMMANY_CHANGEED", AppCenterNewActivity.this);
        registerReceiver(myCompanyReceiver, new IntentFilter("ONCON_MYCOMMANY_CHANGEED"));
                
        // 注册监听应用更新通知
        MyApplication.getInstance().addListener("LISTENER_APP_NOTI", this);
        
        // Package add and remove broadcasts carry a package: URI, so the filter must declare that
        // data scheme or none of them would match.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
    }
    
    /**
     * Refreshes four data sets in turn: grouped company apps, categories, app classes and
     * recommended apps. With force set, each one is fetched. Otherwise its saved "yyyy-MM-dd
     * HH:mm:ss" timestamp decides: empty means fetch, and a time older than the section's age
     * limit means fetch. Anything else loads from cache and posts a UiHandler message. Example:
     * recommended apps cached 30 hours ago exceed 24 hours and are fetched again; cached 5 hours
     * ago they come from cacheDao.
     */
    public final void refreshData(boolean force) {
        // The DAOs are created lazily for the current account and then kept for the life of the
        // activity.
        if (companyDb == null) companyDb = new CompanyDao(AccountManager.getInstance().getAccount());
        if (cacheDao == null) cacheDao = new AppCacheDao(AccountManager.getInstance().getAccount());
        installedPackages = new ArrayList<PackageInfo>();
        installedPackages.addAll(dataStore.getInstalledPackages());

        orgId = CommonUtil.nullToEmpty(MyApplication.getInstance().settings.getOrgId());
        orgCode = CommonUtil.nullToEmpty(MyApplication.getInstance().settings.getOrgCode());
        appList.clear();
        orgName = CommonUtil.nullToEmpty(MyApplication.getInstance().settings.getOrgName());
        // An orgId of "9999" is treated the same as an empty name and shows the company_null text.
        if(CommonUtil.isEmpty(orgName) || "9999".equals(orgId)) {
            orgNameText.setVisibility(View.VISIBLE);
            orgNameText.setText(getResources().getString(R.string.company_null));
        } else {
            orgNameText.setVisibility(View.VISIBLE);
            orgNameText.setText(orgName);
        }
        
        // Posted to the main looper, so it is handled only after this method returns and not
        // before the branches below.
        uiHandler.obtainMessage(UiHandler.CLEAR_APPS).sendToTarget();
        
        String strTime;
        
        {// 处理分类快应用
      	    if (force){
        	    fetchCompanyInfo(orgId, orgCode, AccountManager.getInstance().getToken());
        	}else{
        	    strTime = dataStore.getUpdateTime(orgId, orgCode);
        	    ArrayList<AppGroup> appGroups=dataStore.getAppGroups();
        	    // With no timestamp, apps are fetched unless orgId is "9999". With no timestamp
        	    // and orgId "9999", neither branch runs and nothing is fetched or drawn.
        	    if (CommonUtil.isEmpty(strTime) && !"9999".equals(orgId)){
        	        fetchCompanyInfo(orgId, orgCode, AccountManager.getInstance().getToken());
        	    }else if(!CommonUtil.isEmpty(strTime)){
        	        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        	        java.util.Date date = null;
        	        try {
        	            date = formatter.parse(strTime);
        	        } catch (ParseException e1) {
        	            e1.printStackTrace();
        	        }
        	        // The age is the current time minus the parsed cache time, in milliseconds;
        	        // 1000L * 60 * 60 * 24 is 86,400,000 ms, one day.
        	        long time = date.getTime();
        	        
        	        if(System.currentTimeMillis()-time > 1000L * 60 * 60 * 24 ) { //24小时拉去一次
        	            fetchCompanyInfo(orgId, orgCode, AccountManager.getInstance().getToken());
        	        }
        	        else{
        	            // Fresh cache: the groups already read from dataStore are passed in, so
        	            // showAppsByClass skips reading them again.
        	            showAppsByClass(appGroups);
        	        }
        	    }
        	}
        }    	
 
        {// 处理分类标签
        	if (force){
        	    fetchCompanyList();
        	}else{
        	    strTime = cacheDao.getCategoryTime();
        	    if (CommonUtil.isEmpty(strTime)){
        	        fetchCompanyList();
        	    }else if(!CommonUtil.isEmpty(strTime)){
        	        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        	        java.util.Date date = null;
        	        try {
        	            date = formatter.parse(strTime);
        	        } catch (ParseException e1) {
        	            e1.printStackTrace();
        	        }
        	        long time = date.getTime();
        	        
        	        if(System.currentTimeMillis()-time > 1000L * 1    ) {
        	            fetchCompanyList();
        	        }
        	        else{
        	            ArrayList<AppCategory> cachedCategories = cacheDao.getCategories();
        	            
        	            // The old list object is emptied before the field is pointed at the cached
        	            // one.
        	            if(categories != null) {
        	                categories.clear();
        	            }
        	            categories = cachedCategories;
        	            // The view update goes through uiHandler so it follows the CLEAR_APPS
        	            // message already queued.
        	            uiHandler.obtainMessage(UiHandler.SHOW_CATEGORIES).sendToTarget();
        	        }
        	    }
        	}
        }

        {// 拉取快应用
        	if (force){
                fetchClassList();
        	}else{
                strTime = cacheDao.getClassTime();
                if (CommonUtil.isEmpty(strTime)){
                    fetchClassList();
                }else if(!CommonUtil.isEmpty(strTime)){
                    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                    java.util.Date date = null;
                    try {
                        date = formatter.parse(strTime);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    long time = date.getTime();

                    if(System.currentTimeMillis()-time > 1000L * 60 * 60 * 24 ) { //24小时拉去一次
                        fetchClassList();
                    }
                    else{
                        ArrayList<AppClass> cachedClasses = cacheDao.getAppClasses();

                        if(appClasses != null) {
                            appClasses.clear();
                        }
                        appClasses = cachedClasses;
                        // UiHandler rebuilds the class strip from the appClasses field just
                        // assigned.
                        uiHandler.obtainMessage(UiHandler.SHOW_CLASS).sendToTarget();
                    }
                }
        	}    
        }

        {// 拉取推荐APP
            if (force){
                fetchRecommendList();
            }else{
                strTime = cacheDao.getRecommendTime();
                if (CommonUtil.isEmpty(strTime)){
                    fetchRecommendList();
                }else if(!CommonUtil.isEmpty(strTime)){
                    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                    java.util.Date date = null;
                    try {
                        date = formatter.parse(strTime);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    long time = date.getTime();
                   
                    if(System.currentTimeMillis()-time > 1000L * 60 * 60 * 24) { //24小时拉去一次
                        fetchRecommendList();
                    }
                    else{
                        ArrayList<AppsRecommendData> cachedClasses = cacheDao.getRecommendApps();

                        if(recommendApps != null) {
                            recommendApps.clear();
                        }
                        recommendApps = cachedClasses;
                        // UiHandler builds a new RecommendAppAdapter over recommendApps and sizes
                        // the list to fit.
                        uiHandler.obtainMessage(UiHandler.SHOW_RECOMMEND_APP).sendToTarget();
                    }
                }
            }
        }

    }
    
    /**
     * Builds one ListView per app group that has apps, in group-code order, each with a
     * CompanyAppListAdapter over that group's apps. When there are no groups, it builds a single
     * list of all company apps instead. Passing null makes the method read the groups from
     * dataStore, which is how AuditHandler calls it after app info changes.
     */
    private void showAppsByClass(ArrayList<AppGroup> cachedClasses) {
        orgName = CommonUtil.nullToEmpty(MyApplication.getInstance().settings.getOrgName());
        if(cachedClasses == null ) {
            cachedClasses = dataStore.getAppGroups();
        }
        // ItemComparator compares codes as strings, so "10" sorts before "9".
        Collections.sort(cachedClasses, new ItemComparator());
        // Refreshes the shared status map that putAppInfo and removeAppInfo later edit and that
        // every adapter built here receives.
        appInfoMap = dataStore.getAppInfoMap();
        
        if(cachedClasses != null && cachedClasses.size()>0){
            for(AppGroup appClass : cachedClasses){
                // A fresh AppGroup with only code and name copied is used as the key for looking
                // up this group's apps.
                AppGroup appClazz = new AppGroup();
                appClazz.code = appClass.code;
                appClazz.name = appClass.name;
                List<Object> groupApps = dataStore.getApps(orgId, orgCode, appClazz.code);
                if(groupApps.size() > 0 ){
                    AppGroupView groupLayout = new AppGroupView(this);
                    String clazz = appClazz.name;
                    // A group with no name gets the appcentermyoffic string as its title.
                    if(CommonUtil.isEmpty(appClazz.name)){
                        clazz = getResources().getString(R.string.appcentermyoffic);
                    }
                    groupLayout.titleView.setText(clazz);
                    ListView groupListView = createListView();
                    
                    CompanyAppListAdapter groupAdapter = new CompanyAppListAdapter(this, groupApps, appInfoMap, installedPackages);
                    groupAdapter.itemCallback = new CompanyAppCallback(this);
                    groupListView.setAdapter(groupAdapter);
                    ViewGroup.LayoutParams param = groupListView.getLayoutParams();
                    DensityUtil.dip2px(this, 90);
                    // Each row is allotted 91dp and one dp is taken off the total; for 3 rows that
                    // is about 3 × 91 − 1 = 272dp. The list needs a fixed height because it is
                    // placed inside a scroll view.
                    param.height = groupListView.getAdapter().getCount() * DensityUtil.dip2px(this, 91)
                                   - DensityUtil.dip2px(this, 1);
                    groupListView.setLayoutParams(param);
                }
            }
        }else{
            // A null group code asks the store for the organization's apps without grouping.
            companyApps = dataStore.getApps(orgId, orgCode, null);
            if (companyApps != null && companyApps.size() > 0) {
                // appList is refilled in place, so the list object given to the adapter is the
                // same one refreshData clears.
                appList.clear();
                appList.addAll(companyApps);
                ListView companyListView = createListView();
                CompanyAppListAdapter companyAdapter = new CompanyAppListAdapter(this, appList, appInfoMap, installedPackages);
                companyAdapter.itemCallback = new CompanyAppCallback(this);
                companyListView.setAdapter(companyAdapter);
                ViewGroup.LayoutParams param = companyListView.getLayoutParams();
                param.height = companyListView.getAdapter().getCount() * DensityUtil.dip2px(this, 91)
                                - DensityUtil.dip2px(this, 1);
                companyListView.setLayoutParams(param);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            CommonUtil.backToHome(AppCenterNewActivity.this);
            result = true;
            break;

        default:
            break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each notification receiver is unregistered only if it was created. packageReceiver is
        // always registered in onCreate, so it is unregistered unconditionally.
        if (myAppReceiver != null) {
            unregisterReceiver(myAppReceiver);
        }
        if (myEnterReceiver != null) {
            unregisterReceiver(myEnterReceiver);
        }
        if (myCompanyReceiver != null) {
            unregisterReceiver(myCompanyReceiver);
        }
        // Pairs with the addListener call in onCreate so the application stops calling back into a
        // destroyed activity.
        MyApplication.getInstance().removeListener("LISTENER_APP_NOTI", this);
        unregisterReceiver(packageReceiver);
    }
    
    /**
     * Created with the activity instance, before onCreate registers it.
     */
    private BroadcastReceiver packageReceiver = new AppCenterPackageReceiver(this);
    
    @Override
    public final void finishNoti(String noti) {
        super.finishNoti(noti);
        // 我的应用有改变
        if ("ONCON_MYAPP_CHANGEED".equals(noti)) {
            // Cleared before refreshing, because the flag is static and shared by every
            // CompanyAppListAdapter instance.
            CompanyAppListAdapter.dataLoaded = false;
            refreshData(true);
        }
        // 企业数据有改变
        if ("ONCON_MYENTER_CHANGEED".equals(noti)) {
            if (!CommonUtil.isEmpty(AccountManager.getInstance().getToken())) {
                // Each sync runs on its own thread. The thread prepares a Looper because the sync
                // helpers may create handlers. The looper is asked to quit once the sync returns,
                // so each thread ends after handling the messages already queued.
                new Thread(new CategoryAppsRunnable()).start();
                new Thread(new ClassSyncRunnable()).start();
                new Thread(new CompanyInfoRunnable()).start();
                // The three threads are not awaited, so syncAll and the forced refresh below run
                // at once and may finish before the background syncs do.
                CommonUtil.setNeedRefresh(false);
                AppSyncHelper.syncAll(AppCenterNewActivity.this);
                refreshData(true);
            }
        }
        // 我的企业有改变
        if ("ONCON_MYCOMMANY_CHANGEED".equals(noti)) {
            loadCompanyInfo(true);
        }
    }

    /**
     * Syncs category apps for the current account on its own thread.
     */
    final class CategoryAppsRunnable implements Runnable {
        public void run() {
            Looper.prepare();
            AppSyncHelper.syncCategoryApps(AccountManager.getInstance().getAccount(), true);
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
    
    /**
     * Syncs app classes, passing the account value as the org code.
     */
    final class ClassSyncRunnable implements Runnable {
        public void run() {
            Looper.prepare();
            String orgCode = AccountManager.getInstance().getAccount();
            AccountData.getInstance();
            AppSyncHelper.syncClasses(orgCode);
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
    
    /**
     * Syncs company info for the current mobile number and token.
     */
    final class CompanyInfoRunnable implements Runnable {
        public void run() {
            Looper.prepare();
            String strTel = AccountManager.getInstance().getMobile();
            String strToken = AccountManager.getInstance().getToken();
            String type = "";
            String curTimestamp = "";
            AppSyncHelper.syncCompanyInfo(strTel, strToken, type, curTimestamp);
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);    
        if (view.getId() == R.id.common_title_TV_right) {
            CommonUtil.onEvent(getApplicationContext(), AppCenterEventIds.APPCENTER_SCAN, null, null);
            startActivity(new Intent(this, CaptureActivity.class));
        } else if (view.getId() == R.id.appcentre_org_name) {
            CommonUtil.onEvent(getApplicationContext(), AppCenterEventIds.APPCENTER_CHOOSE_ORG, null, null);
            startActivity(new Intent(this, ChooseOrganizationActivity.class));
        } else if (view.getId() == R.id.common_title_TV_left)  {
            CommonUtil.onEvent(getApplicationContext(), AppCenterEventIds.APPCENTER_REFRESH, null, null);
            loadCompanyInfo(true);
        }

    }
    
    @Override
    protected void onResume() {
        super.onResume();
    	CommonUtil.recordEntry(AppCenterEventIds.APPCENTER_ACTIVE);
    	CommonUtil.onEvent(this.getApplicationContext(), AppCenterEventIds.APPCENTER_OPEN, null, null);
    }

    @Override
    public final void putAppInfo(String data, String msg) {
        AppInfo info = AppInfo.create(data, msg);
        if (!appInfoMap.containsKey(data) || appInfoMap.get(data).status != info.status) {
            appInfoMap.put(data, info);
            handler.sendEmptyMessage(AuditHandler.NOTIFY_APPS_CHANGED);
        }
    }

    @Override
    public final void removeAppInfo(String data) {
        if (appInfoMap.containsKey(data)) {
            appInfoMap.remove(data);
            handler.sendEmptyMessage(AuditHandler.NOTIFY_APPS_CHANGED);
        }
    }
    
    /**
     * 应用列表点击事件监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 推荐应用列表点击处理
        switch (parent.getId()) {
        case R.id.recommend_ELV:
            CommonUtil.onEvent(getApplicationContext(), AppCenterEventIds.APPCENTER_RECOMMEND,null,null);
            if (recommendApps != null) {
                // position indexes recommendApps directly, which matches the adapter built over
                // this same list in UiHandler.
                AppsRecommendData recommendApp = recommendApps.get(position);
                if (recommendApp != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("launch", 14);
                    // The recommended app's web page URL and name are passed to WebViewActivity as
                    // its url and title extras.
                    intent.putExtra("url", recommendApp.webpageurl);
                    intent.putExtra("title", recommendApp.name);
                    startActivity(intent);
                }
            }
            break;
        }
    }
    
    /**
     * 获取企业信息
     */
    private void loadCompanyInfo(final boolean isShowDia) {
        // The result arrives through CompanyInfoListener. Any exception while building or starting
        // the request is caught here, so neither a click nor a notification fails because of it.
        try {
            new AppCenterRequest(this, new CompanyInfoListener(this)).getCompanyInfo(true);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
    
    /**
     * 动态生成自定义样式的listview
     */
    private ListView createListView() {
        // Builds a ListView with a white background, no dividers and explicit WRAP_CONTENT layout
        // params.
        ListView rootListView = new ListView(this);
        rootListView.setBackgroundResource(R.color.white);
        rootListView.setCacheColorHint(R.color.black);
        rootListView.setSelector(R.color.black);
        rootListView.setDivider(null);
        // Explicit params are needed because showAppsByClass reads getLayoutParams() and sets its
        // height; a view that was never given params would return null there.
        rootListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootListView;
    }

    /**
     * Runs FetchCategoriesRunnable on a new thread for the categories branch of refreshData.
     */
    private void fetchCompanyList() {
        new Thread(new FetchCategoriesRunnable(AppCenterNewActivity.this)).start();
    }

    /**
     * refreshData passes orgId as the first argument. Results come back through
     * CompanyAppsListener, and exceptions while sending the request are caught.
     */
    private void fetchCompanyInfo(String type, String orgCode, String token) {
        try {
             new AppCenterRequest(this, new CompanyAppsListener(this)).getCompanyApps(type, orgCode, token);
            } catch (Exception e) {
             e.getStackTrace();
            }
    }

	/**
	 * fetchClassList and fetchRecommendList each start a runnable on its own thread; results reach
	 * the screen through the static setters and UiHandler.
	 */
	private void fetchClassList() {
        new Thread(new FetchAppClassesRunnable(AppCenterNewActivity.this)).start();
    }
	
	private void fetchRecommendList() {
        new Thread(new FetchRecommendRunnable(AppCenterNewActivity.this)).start();
    }

	/*
     * 企业信息及应用列表刷新
	 * Handler
	 */
	public final class AuditHandler extends Handler {
        /**
         * Message codes: 1 handles an enterprise audit result, 2 and 4 rebuild the app groups, and
         * the literal 3, sent by LoadCompanyTask, saves the company list.
         */
        private static final int MY_ENTERPRISE_UPDATE = 0x0001;
        private static final int NOTIFY_APPS_CHANGED = 0x0002;
        private static final int NOTIFY_CONNECTIONS_DATA_SET_CHANGED = 0x0004;

        /**
         * The activity is held weakly; the enterprise and save branches use it through eider.
         */
        private WeakReference<AppCenterNewActivity> activityRef;

        AuditHandler(AppCenterNewActivity activity) {
            activityRef = new WeakReference<AppCenterNewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AppCenterNewActivity eider = activityRef.get();
            switch (msg.what) {
            case MY_ENTERPRISE_UPDATE:
                // The enterprise is acted on only when the status is "0" and the data has audit
                // "2" and a flag. Flag "1" records the company as opened. Flag "0" with isadmin
                // "1" opens the enterprise-opening screen. Any other combination does nothing.
                ApiResult rc = (ApiResult) msg.obj;
                try {
                    if ("0".equals(rc.getStatus())) {
                        JSONObject data = (JSONObject) rc.getData();
                        if (data != null && data.has("audit") && "2".equals(data.getString("audit"))
                                && data.has("flag")) {
                            if ("1".equals(data.getString("flag"))) { // 企业已开通
                                MyApplication.getInstance().settings.setCompanyOpened(true);
                            } else if ("0".equals(data.getString("flag")) && // 企业未开通，如果是管理员跳转开企业界面
                                    data.has("isadmin") && "1".equals(data.getString("isadmin"))) {
                                eider.startActivity(new Intent(eider, EnterpriseBusiOpenActivity.class));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing field is logged, not rethrown, so one bad
                    // response does not stop the handler.
                    Log.e("com.example.app", e.getMessage(), e);
                }
                break;
            case NOTIFY_APPS_CHANGED:
                AppCenterNewActivity.this.showAppsByClass(null);
                break;
            case NOTIFY_CONNECTIONS_DATA_SET_CHANGED:
                AppCenterNewActivity.this.showAppsByClass(null);
                break;
            case 3: ////////////////保存企业信息
                // Replaces the whole saved company table with the list LoadCompanyTask stored,
                // then forces a refresh so the screen reads the new data. A null list shows the
                // no_company message and keeps the old table.
                if (eider.companies != null) {
                    eider.companyDb.clear();
                    for (int i = 0; i < eider.companies.size(); i++) {
                        eider.companyDb.insert(eider.companies.get(i));
                    }
                    AppCenterNewActivity.this.refreshData(true);
                } else
                    eider.toastToMessage(R.string.no_company);
                break;
            }
        }
    }
     
    /**
     * 更新ui的handler
     */
    public final class UiHandler extends Handler {
        /**
         * Message codes for view updates; PACKAGE_ADDED and PACKAGE_DELETED are both handled by
         * reloading the installed-package list.
         */
        private static final int SHOW_CLASS = 0x0001;
        private static final int SHOW_CATEGORIES = 0x0002;
        private static final int CLEAR_APPS = 0x0003;
        private static final int SHOW_RECOMMEND_APP = 0x0004;
        private static final int PACKAGE_DELETED = 0x0006;
        private static final int PACKAGE_ADDED = 0x0007;
        
        private AppCenterNewActivity eider;
        
        private UiHandler(){
            eider = AppCenterNewActivity.this;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SHOW_CLASS:
                // Rebuilds the class strip from scratch on each message. Each item is a quarter of
                // screenWidth wide, and a 1-pixel divider is placed between neighbours but not
                // after the last one; 5 classes give 5 items and 4 dividers. An empty or missing
                // list hides the whole section.
                if (eider.appClasses != null && eider.appClasses.size() > 0) {
                    eider.classLayout.setVisibility(View.VISIBLE);
                    eider.classContainer.removeAllViews();
                    for (int i = 0; i < eider.appClasses.size(); i++) {
                        final AppClass appClass = eider.appClasses.get(i);
                        LinearLayout.LayoutParams classParams = new LinearLayout.LayoutParams(
                                screenWidth / 4, LinearLayout.LayoutParams.MATCH_PARENT);
                        LinearLayout item = new LinearLayout(eider);
                        item.setLayoutParams(classParams);
                        item.setGravity(Gravity.CENTER);
                        item.setBackgroundResource(R.drawable.app_item_bg);
                        item.setOnClickListener(eider);
                        item.addView(new SelfControlInfoView(appClass, eider));
                        // This click listener replaces the one set two lines above, so a tap is
                        // handled by AppClassClickListener for this class.
                        item.setOnClickListener(new AppClassClickListener(eider, appClass));
                        eider.classContainer.addView(item);
                        if (eider.appClasses.size() > 1 && i != eider.appClasses.size() - 1) {
                            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                                    1, LinearLayout.LayoutParams.MATCH_PARENT);
                            lineParams.setMargins(0, 5, 0, 5);
                            LinearLayout divider = new LinearLayout(eider);
                            divider.setLayoutParams(lineParams);
                            divider.setGravity(Gravity.CENTER_VERTICAL);
                            divider.setBackgroundResource(R.color.list_division);
                            eider.classContainer.addView(divider);
                        }
                    }
                } else {
                    eider.classLayout.setVisibility(View.GONE);
                }
                break;
            case SHOW_RECOMMEND_APP: // 显示推荐应用
                if (eider.recommendApps != null && eider.recommendApps.size() > 0) {
                    eider.recommendContainer.setVisibility(View.VISIBLE);
                    eider.recommendAdapter = new RecommendAppAdapter(eider, eider.recommendApps);
                    eider.recommendListView.setAdapter(eider.recommendAdapter);
                    eider.recommendListView.setOnItemClickListener(eider);
                    ViewGroup.LayoutParams linearParams = eider.recommendListView.getLayoutParams();
                    float height = eider.getResources().getDimension(R.dimen.listviewmeasure_recommendlength);
                    // The height is row count × the listviewmeasure_recommendlength dimension plus
                    // 10 pixels; 4 rows at 60 px each give 250 px. A fixed height lets the list
                    // sit inside the scroll view.
                    linearParams.height = (int) (eider.recommendListView.getCount() * height) + 10;
                    eider.recommendListView.setLayoutParams(linearParams);
                } else {
                    eider.recommendContainer.setVisibility(View.GONE);
                }
                break;
            case PACKAGE_ADDED:
                // The list is refilled in place rather than replaced, so any holder of this list
                // object sees the new packages.
                eider.installedPackages.clear();
                eider.installedPackages.addAll(eider.dataStore.getInstalledPackages());
                break;
            case PACKAGE_DELETED:
                eider.installedPackages.clear();
                eider.installedPackages.addAll(eider.dataStore.getInstalledPackages());
                break;
            }
        }
    }
    
    /**
     * 按照分组 code 升序排序
     */
    final class ItemComparator implements Comparator {

        @Override
        public int compare(Object item1, Object item2) {
            int result = 0;
            AppGroup bean1 = (AppGroup) item1;
            AppGroup bean2 = (AppGroup) item2;
            result = bean1.code.compareTo(bean2.code);
            return result;
        }
    }
    
    /**
     * Loads the user's company list on a background thread and stores it in companies. On status
     * "0" it sends message 3 so AuditHandler saves the list on the main thread.
     */
    public final class LoadCompanyTask extends AsyncTask<Void, Void, String[]> {
        private AppCenterNewActivity eider;

        private LoadCompanyTask() {
            eider = AppCenterNewActivity.this;
        }

        /**
         * Public entry point to the private constructor; the byte argument is ignored.
         */
        public LoadCompanyTask(byte unused) {
            this();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return loadCompany();
        }

        @Override
        protected void onPostExecute(String[] result) {
            eider.refreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }

        private String[] loadCompany() {
            try {
                ApiResult dr = new OnconServiceClient(eider).getCompanyList(AccountManager.getInstance().getUserCode());
                String rc = dr.getStatus();
                // companies is assigned whatever data came back, even when the status is not "0",
                // but only status "0" triggers the save message.
                eider.companies = (ArrayList<CompanyData>) dr.getData();
                if ("0".equals(rc)) {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    getHandler(eider).sendMessage(msg);
                }
            } catch (Exception e) {
                // 获取失败时忽略
            }
            // The result is always null; callers get the outcome only through companies and the
            // handler message.
            return null;
        }

    }

	/**
	 * These static accessors and setters give code outside this class read and write access to the
	 * activity's private fields and handlers. The setters return the value they assign.
	 */
	public static AuditHandler getHandler(AppCenterNewActivity activity) {
		return activity.handler;
	}
	public static UiHandler getUiHandler(AppCenterNewActivity activity) {
        return activity.uiHandler;
    }
	public static String setOrgCode(AppCenterNewActivity activity, String orgCode) {
		return activity.orgCode = orgCode;
	}
    public static String setOrgId(AppCenterNewActivity activity, String orgId) {
        return activity.orgId = orgId;
    }

	public static ArrayList setCompanies(AppCenterNewActivity activity,
			ArrayList companies) {
		return activity.companies =companies;
	}
	public static ArrayList setCategories(AppCenterNewActivity activity, ArrayList categories) {
        return activity.categories = categories;
    }

    public static ArrayList setAppClasses(AppCenterNewActivity activity, ArrayList appClasses) {
        return activity.appClasses = appClasses;
    }
    public static ArrayList setRecommendApps(AppCenterNewActivity activity, ArrayList recommendApps) {
        return activity.recommendApps = recommendApps;
    }

    public static ArrayList getCategories(AppCenterNewActivity activity) {
        return activity.categories;
    }
    public static ArrayList getAppClasses(AppCenterNewActivity activity) {
        return activity.appClasses;
    }
    public static ArrayList getRecommendApps(AppCenterNewActivity activity) {
        return activity.recommendApps;
    }

	/**
	 * May return null until refreshData has run, since cacheDao is created lazily there.
	 */
	public static AppCacheDao getCacheDao(AppCenterNewActivity activity) {
		return activity.cacheDao;
	}
}
