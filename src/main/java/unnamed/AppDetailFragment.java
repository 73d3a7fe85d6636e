/*
 * Shows the detail page for one app and drives its buy, download, install and launch flow from a
 * single action button. initData reads the AppInfo argument and shows any locally stored detail
 * through the handler, then starts a remote load thread. Background threads, download progress and
 * the package receiver report back through DetailHandler, whose handleMessage runs on the main
 * looper and updates the views and the shared appInfo. Calls must follow the fragment lifecycle:
 * onCreateView binds the views, onActivityCreated runs initData and registers the receiver, and
 * onDestroy unregisters the receiver.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AppVersionInfoDetailActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

/**
 * 应用信息
 * 
 */
@SuppressLint("NewApi")
public class AppDetailFragment extends ScreenFragment implements View.OnClickListener {

    // 应用详情信息
    private TextView descriptionView;
    private TextView developView;
    private TextView classView;
    private TextView dateView;
    private TextView versionView;
    private TextView sizeView;
    private TextView levelView;
    private TextView shareView;
    private TextView compatibilityView;
    private TextView languageView;
    private LinearLayout notesLayout;
    private LinearLayout websiteLayout;
    private LinearLayout appLayout;
    private LinearLayout screenshotLayout;
    /**
     * One LayoutParams instance is shared by every screenshot ImageView. initData builds it, so
     * createScreenshotView must not run before initData.
     */
    private LinearLayout.LayoutParams screenshotParams;
    private int screenshotMargin;
    private Button actionButton;
    /**
     * Holds the label that updateButtonState set during initData. A pause click puts this label
     * back on the button.
     */
    private String actionDefaultText;
    /**
     * These three views belong to the host activity's layout, not to this fragment's view, so they
     * are looked up through getActivity().
     */
    public ProgressBar progressBar = null;
    public TextView countView;
    public RatingBar ratingBar;
    // 应用信息
    AppInfo appInfo;

    /**
     * Copied from the session in loadUserInfo through orEmpty, so they hold "" rather than null
     * when the session has no value.
     */
    private String userId;
    private String sessionToken;
    private String titleName;
    private String appId;
    private String websiteUrl;
    private String packageName;
    // 应用更多信息
    private MoreAppLauncher actionHelper;
    AppDataStore appDao;
    // 应用下载
    AppDownloader downloader;
    String downloadUrl;
    /**
     * At download completion this directory is joined with the file name taken from downloadUrl to
     * find the downloaded package file.
     */
    File downloadDir;
    /**
     * Written by VersionInfoTask on a pool thread. They stay null when no member matches, and
     * startOperation passes them to launchApp as they are.
     */
    private String orderNo;
    private String orderExtra;
    private DownloadTaskManager downloadTaskManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_app_detail, container, false);
        
        screenshotLayout = (LinearLayout) view.findViewById(R.id.appcenter_more_app_detail_screenimg_LL);
        descriptionView = (TextView) view.findViewById(R.id.appcenter_more_app_detail_intro_value);
        developView = (TextView) view.findViewById(R.id.app_detail_develop_value);
        classView = (TextView) view.findViewById(R.id.app_detail_class_value);
        dateView = (TextView) view.findViewById(R.id.app_detail_date_value);
        versionView = (TextView) view.findViewById(R.id.app_detail_version_value);
        sizeView = (TextView) view.findViewById(R.id.app_detail_size_value);
        levelView = (TextView) view.findViewById(R.id.app_detail_level_value);
        shareView = (TextView) view.findViewById(R.id.app_detail_share_value);
        compatibilityView = (TextView) view.findViewById(R.id.app_detail_compatibility_value);
        languageView = (TextView) view.findViewById(R.id.app_detail_language_value);
        actionButton = (Button)view.findViewById(R.id.appcenter_more_app_detail_status_btn);
        notesLayout = (LinearLayout) view.findViewById(R.id.app_detail_v_notes_ll);
        websiteLayout = (LinearLayout) view.findViewById(R.id.app_detail_p_website_ll);
        appLayout = (LinearLayout) view.findViewById(R.id.app_detail_p_app_ll);
        // 评分、开发者和下载进度在宿主界面上，重建的界面也要取到
        countView = (TextView) getActivity().findViewById(R.id.appcenter_detail_region);
        ratingBar = (RatingBar) getActivity().findViewById(R.id.appcenter_more_app_rating);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.downloadPB);
        
        actionButton.setOnClickListener(this);
        notesLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
        
        // 操作alert
        sendDialog = new ActionSheet(getActivity());
        // Builds the action sheet each time the view is created, with one non-default "send" item
        // whose click goes to SendClickListener.
        sendDialog.setTitle(R.string.app_open_dialog_title);
        sendDialog.addItem(R.string.send, new SendClickListener(this), false);
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here because it reads the activity intent and fragment arguments and fills
        // views bound in onCreateView.
        initData();
        
        // 注册系统应用安装监听
        registerPackageReceiver();
    }
    
    private void initData() {
        // 获取参数
        appInfo = (AppInfo) getActivity().getIntent().getExtras().get("data");
        // The AppInfo in the fragment argument "data" is the one the rest of the fragment uses.
        // Both the activity intent extras and the arguments must be non-null, or these calls
        // throw.
        appInfo = (AppInfo) getArguments().getSerializable("data");
        titleName = appInfo.appName;
        appId = appInfo.appId;
        websiteUrl = appInfo.website;
        // The publisher field is what the related-apps row later passes as "name" to
        // MoreAppByClassActivity.
        packageName = appInfo.publisher;

        // 应用下载器
        downloader = new AppDownloader(getActivity());
        downloadTaskManager = new DownloadTaskManager(getActivity());
        // 应用操作帮助类
        appDao = new AppDataStore(AccountManager.getInstance().getAccountName());
        actionHelper = new MoreAppLauncher(getActivity());
        // 加载个人信息
        loadUserInfo();

        // 初始化界面
        screenshotParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getActivity(), 200),
                DensityUtil.dpToPx(getActivity(), 300));
        screenshotMargin = DensityUtil.dpToPx(getActivity(), 10);
        screenshotParams.leftMargin = screenshotMargin;
        screenshotParams.rightMargin = screenshotMargin;
        // Clears any views left over from an earlier view creation before screenshots are added
        // again.
        screenshotLayout.removeAllViews();

        // 加载本地应用详情信息
        AppInfo app = appDao.getAppDetail(appInfo.appId);
        if (app != null) {
            handler.obtainMessage(DetailHandler.MSG_LOADED, app).sendToTarget();
        }
        // 加载远程应用详情信息
        new DetailLoadThread(this).start();
        // The button label must be read after updateButtonState, because that call decides the
        // label for the current install or purchase state.
        actionHelper.updateButtonState(appInfo, actionButton, true);
        actionDefaultText = actionButton.getText().toString();
    }
    
    /**
     * Returns null once the fragment is detached from its activity. The MSG_LOADED loop skips null
     * views.
     */
    private ImageView createScreenshotView() {
        ImageView view = null;
        FragmentActivity owner = getActivity();
        if (owner == null) {
            return view;
        }
        view = new ImageView(owner);
        view.setBackgroundColor(Color.parseColor("#a5a5a5"));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(screenshotParams);
        return view;
    }
    
    private void loadScreenshot(String url, ImageView view) {
        String[] temp = url.split("/");
        String fileName = temp[temp.length - 1];
        
        String id = appInfo.appId + "_" + fileName;
        String filename = actionHelper.getPicDir() + id;
        ImageLoader4.display(getActivity(),
                    url, filename, R.drawable.app_default,
                   view);
    }

    private void submitOrder(AppInfo app, View button, String type) {
        AccountRequester loader = new AccountRequester(getActivity(),
                new OrderCallback(this, app, type));
        loader.setShowProgress(true);
        loader.sendCommand(MyApplication.getInstance().session.getUserId(),
                MyApplication.getInstance().session.getSessionToken(),
                AccountManager.getInstance().getUserId(), app.appId, app.appType, type);
    }

    private void startDownload(AppInfo app, ProgressBar progressBar) {
        // A download starts only for a non-empty URL ending in ".apk". Any other URL starts
        // nothing and leaves the downloader flag untouched.
        if (!StringUtils2.isEmpty(app.downloadUrl)) {
            downloadUrl = app.downloadUrl;
            if (downloadUrl.endsWith(".apk")) {
                new DownloadThread(this, app).start();
                // The flag is set after the thread starts. A pause click clears it through
                // setDownloading(false).
                downloader.setDownloading(true);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment,
     * normally the main thread, so handleMessage may touch views.
     */
    DetailHandler handler = new DetailHandler();
    /**
     * Codes are compared against msg.what. For most codes the handler also reads msg.obj, msg.arg1
     * or msg.arg2 as described per case.
     */
    class DetailHandler extends Handler {
        static final int MSG_LOADED = 1;
        static final int MSG_FAIL = 2;
        static final int MSG_BUY_SUCCESS = 3;
        static final int MSG_BUY_FAIL = 4;
        static final int MSG_INSTALL_SUCCESS = 5;
        static final int MSG_INSTALL_FAIL = 6;
        static final int MSG_SYS_APP_INSTALLED = 7;
        static final int MSG_SDCARD_NOT_EXIST = 8;
        static final int MSG_DOWNLOAD_FAIL = 9;
        static final int MSG_UPDATE_DOWNLOAD_SIZE = 10;
        static final int MSG_ADD_DOWNLOAD_SIZE = 11;
        static final int MSG_DOWNLOAD_COUNT_UPDATE = 12;

        private DetailHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_LOADED:
                // Text fields come from the fragment's appInfo field, while the screenshot list
                // below comes from the message's AppInfo.
                descriptionView.setText(StringUtils2.orEmpty(appInfo.intro));// 简介

                // An empty download count is stored back as "0", so later readers never see an
                // empty value.
                String score = TextUtils.isEmpty(appInfo.downloadCount) ? "0" : appInfo.downloadCount;
                
                appInfo.downloadCount = score;

                countView.setText(StringUtils2.orEmpty(appInfo.developer));

                if (!TextUtils.isEmpty(appInfo.rating)) {
                    // The rating string must parse as a float. A non-numeric value throws
                    // NumberFormatException here.
                    ratingBar.setRating(Float.parseFloat(appInfo.rating));// 分数
                }
                // Refreshes the values that the version-notes, website and related-app clicks
                // read.
                titleName = appInfo.appName;
                appId = appInfo.appId;
                websiteUrl = appInfo.website;
                packageName = appInfo.publisher;
                developView.setText(StringUtils2.orEmpty(appInfo.developer));// 开发者
                classView.setText(StringUtils2.orEmpty(appInfo.category));// 分类
                dateView.setText(StringUtils2.orEmpty(appInfo.releaseDate));// 发布日期
                versionView.setText(StringUtils2.orEmpty(appInfo.appVersion));// 版本
                if (!StringUtils2.isEmpty(appInfo.size)) {
                    // size must be numeric text. Double.valueOf throws on anything else, and an
                    // empty size leaves the previous label in place.
                    String appSize = FileUtil2.formatSize(Double
                            .valueOf(appInfo.size));
                    sizeView.setText(StringUtils2.orEmpty(appSize));// 大小
                }
                levelView.setText(StringUtils2.orEmpty(appInfo.level));// 级别
                shareView.setText(StringUtils2.orEmpty(appInfo.share));// 分享
                compatibilityView.setText(StringUtils2.orEmpty(appInfo.compatibility));// 适用设备
                languageView.setText(StringUtils2.orEmpty(appInfo.language));// 语言
                screenshotLayout.removeAllViews();
                if (((AppInfo) msg.obj).screenshots != null
                        && ((AppInfo) msg.obj).screenshots.size() > 0) {
                    // Each screenshot entry is a String array whose element 1 is the image URL
                    // handed to loadScreenshot.
                    for (String[] ss : ((AppInfo) msg.obj).screenshots) {
                        ImageView screenView = createScreenshotView();
                        if (screenView != null) {
                            loadScreenshot(ss[1], screenView);
                            screenshotLayout.addView(screenView);
                        }
                    }
                }
                break;
            case MSG_FAIL:
                actionHelper.showToast(R.string.moreapp_operate_fail);
                break;
            case MSG_BUY_SUCCESS:
                actionHelper.showToast(R.string.moreapp_buy_seccuss);
                // After a purchase the button is recomputed and the ordered-apps sync thread
                // starts with the account and session ids.
                actionHelper.updateButtonState(appInfo, actionButton, true);
                OrderAppHandler.startSyncThread(
                        AccountManager.getInstance().getAccountName(),
                        AccountManager.getInstance().getUserId(),
                        MyApplication.getInstance().session.getUserId(),
                        MyApplication.getInstance().session.getSessionToken());
                break;
            case MSG_BUY_FAIL:
                actionHelper.showToast(R.string.moreapp_buy_fail_rebuy);
                break;
            case MSG_INSTALL_SUCCESS: {
                // This local variable hides the field: the button update uses the message's
                // AppInfo, and the "web" check below uses the field.
                AppInfo appInfo = (AppInfo) msg.obj;

                actionHelper.showToast(R.string.moreapp_install_seccuss);
                actionHelper.updateButtonState(appInfo, actionButton, true);
                OrderAppHandler.startSyncThread(
                        AccountManager.getInstance().getAccountName(),
                        AccountManager.getInstance().getUserId(),
                        MyApplication.getInstance().session.getUserId(),
                        MyApplication.getInstance().session.getSessionToken());
                // Only web apps record a download count here. Native and plugin apps record it
                // when MSG_ADD_DOWNLOAD_SIZE sees the bar reach its maximum.
                if ("web".equals(AppDetailFragment.this.appInfo.appType)) {
                    recordDownloadCount(AppDetailFragment.this.appInfo);
                }
                break;
            }
            case MSG_INSTALL_FAIL:
                actionHelper.showToast(R.string.moreapp_install_fail_reinstall);
                break;
            case MSG_SYS_APP_INSTALLED:
                actionHelper.updateButtonState(appInfo, actionButton, true);
                break;
            case MSG_DOWNLOAD_FAIL:
                actionHelper.showToast(R.string.moreapp_download_fail);
                break;
            case MSG_SDCARD_NOT_EXIST:
                actionHelper.showToast(R.string.moreapp_sdcard_not_exist);
                break;
            case MSG_UPDATE_DOWNLOAD_SIZE:
                // msg.obj must be an Integer. It becomes the bar maximum that completion is later
                // measured against.
                int filesize = (Integer) msg.obj;
                progressBar.setMax(filesize);
                break;
            case MSG_ADD_DOWNLOAD_SIZE:
                // arg1 selects the mode and arg2 carries the byte amount; msg.obj is the AppInfo
                // being downloaded.
                int mode = msg.arg1;
                int size = Integer.valueOf(msg.arg2);
                AppInfo app = (AppInfo) msg.obj;
                // mode 0: 累加进度, 1: 直接设置进度
                if (mode == 0) {
                    // Mode 0 example: progress 300 plus arg2 200 gives 500. In mode 1, arg2 800
                    // sets the progress to 800 directly.
                    int sizeTemp = progressBar.getProgress();
                    sizeTemp += size;
                    progressBar.setProgress(sizeTemp);
                } else if (mode == 1) {
                    progressBar.setProgress(size);
                }
                // ProgressBar clamps progress to its maximum, so with max 1000 a step from 900 by
                // 200 still ends at 1000 and counts as complete.
                if (progressBar.getProgress() == progressBar.getMax()) {
                    recordDownloadCount(app);
                    progressBar.setVisibility(View.GONE);
                    Message messageCB = new Message();
                    messageCB.what = MSG_INSTALL_SUCCESS;
                    // Marks the field installed before posting, so the MSG_INSTALL_SUCCESS case
                    // processed later sees the updated object.
                    AppDetailFragment.this.appInfo.installed = true;
                    messageCB.obj = AppDetailFragment.this.appInfo;
                    handler.sendMessage(messageCB);
                    // The task is removed by the same downloadUrl key that startDownload stored.
                    downloadTaskManager.removeTask(downloadUrl);
                    File file = new File(downloadDir, MoreAppAdapter.getFileName(downloadUrl));
                    if ("native".equals(AppDetailFragment.this.appInfo.appType)) {
                        // Native apps are handed to the system installer. Web apps and other types
                        // get no install step here.
                        actionHelper.installApk(file);
                    }else if("plugin".equals(AppDetailFragment.this.appInfo.appType)){
                        // The plugin package name is parsed from the downloaded file, and that
                        // plugin is loaded before the broadcast and the launch.
                        PluginLauncher.getInstance(getActivity()).loadPlugin(
                                PluginPackageParser.parse(getActivity(), file.getAbsolutePath()).packageName);
                        try {
                            Intent intent = new Intent("ONCON_MYAPP_CHANGEED");
                            // The broadcast is fired through an immutable PendingIntent from the
                            // application context. Any failure in sending it is ignored, and the
                            // launch still follows.
                            PendingIntent pit = PendingIntent.getBroadcast( MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                            pit.send();
                        } catch (Exception e) {
                        }
                        startOperation();
                    }
                }
                break;
            case MSG_DOWNLOAD_COUNT_UPDATE:
                break;
            }
        }
    }

    public void registerPackageReceiver() {
        // Package add and remove broadcasts carry a package: data URI. Without
        // addDataScheme("package") this filter would match none of them.
        IntentFilter intentFilter = new IntentFilter(
                "android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        // Registration is paired with unregisterReceiver in onDestroy. Registering again without
        // unregistering would leak the receiver.
        getActivity().registerReceiver(packageReceiver, intentFilter);
    }

    /**
     * Initialised with the fragment during construction, before onActivityCreated registers it.
     */
    private BroadcastReceiver packageReceiver = new AppDetailPackageReceiver(this); 

    public void loadUserInfo() {
        userId = StringUtils2.orEmpty(MyApplication.getInstance().session
                .getUserId());
        sessionToken = StringUtils2.orEmpty(MyApplication.getInstance().session
                .getSessionToken());
        VersionInfoTask infoTask = new VersionInfoTask();
        // THREAD_POOL_EXECUTOR lets this lookup run in parallel instead of queuing behind other
        // AsyncTasks on the serial executor.
        infoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class VersionInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return loadVersionInfo(params);
        }

        protected String loadVersionInfo(String... params) {
            // 加载订单号和extra
            MemberDao dao = new MemberDao(AccountManager
                    .getInstance().getAccountName());
            // The member is looked up by the session user id and token that loadUserInfo stored
            // just before starting this task.
            Member member = dao.findMemberByEmpId(
                    AppDetailFragment.this.userId,
                    AppDetailFragment.this.sessionToken);
            if (member != null) {
                AppDetailFragment.this.orderNo = member.orderNo;
                AppDetailFragment.this.orderExtra = member.orderExtra;
            }
            // The returned string is not read anywhere, since VersionInfoTask has no
            // onPostExecute.
            return "";
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() must still be non-null here, which holds while onDestroy runs on an
        // attached fragment.
        getActivity().unregisterReceiver(packageReceiver);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.appcenter_more_app_detail_status_btn) {
            // Rapid repeated taps on the action button are dropped.
            if (ShareIntentParser.isRapidRepeat()) {
                return;
            }
            // The button label is the state here: a pause label means a download is running, so
            // this click stops it and restores the saved label.
            if (getResources().getString(R.string.moreapp_pause).equals(
                    ((Button) v).getText())) {
                downloader.setDownloading(false);
                ((Button) v).setText(actionDefaultText);
            } else {
                // status "0" goes through the permission check, "1" downloads or launches, and "2"
                // orders and then continues. Any other status does nothing.
                if ("0".equals(appInfo.status)) {
                    checkBuyPermission();
                } else if ("1".equals(appInfo.status)) {
                    if (getResources().getString(R.string.upgrade).equals(((Button) v).getText())) {
                        // An upgrade first deletes the stored plugin file, then falls through to a
                        // fresh download below.
                        actionHelper.deletePluginFile(appInfo);
                    }
                    if (getResources().getString(R.string.download).equals(
                            ((Button) v).getText())
                            || getResources().getString(R.string.upgrade)
                                    .equals(((Button) v).getText())) {
                        startDownload(appInfo, progressBar);
                        progressBar.setVisibility(View.VISIBLE);
                        ((Button) v).setText(R.string.moreapp_pause);
                    } else {
                        startOperation();
                    }
                } else if ("2".equals(appInfo.status)) {
                    // Order type "1" is submitted before any download starts. A web app, or a
                    // native app already installed, gets only the order.
                    submitOrder(appInfo, v, "1");
                    if ("native".equals(appInfo.appType) && !appInfo.installed) {
                        if (getResources().getString(R.string.download).equals(
                                ((Button) v).getText())
                                || getResources().getString(R.string.upgrade)
                                        .equals(((Button) v).getText())) {
                            startDownload(appInfo, progressBar);
                            progressBar.setVisibility(View.VISIBLE);
                            ((Button) v).setText(R.string.moreapp_pause);
                        } else {
                            startOperation();
                        }
                    } else if ("plugin".equals(appInfo.appType)) {
                        if (getResources().getString(R.string.download).equals(
                                ((Button) v).getText())
                                || getResources().getString(R.string.upgrade)
                                        .equals(((Button) v).getText())) {
                            startDownload(appInfo, progressBar);
                            progressBar.setVisibility(View.VISIBLE);
                            ((Button) v).setText(R.string.moreapp_pause);
                        } else {
                            startOperation();
                        }
                    }
                }
            }

        } else if (vId == R.id.app_detail_v_notes_ll) {
            // 版本信息
            Intent intent = new Intent(getActivity(),
                    AppVersionInfoDetailActivity.class);
            // AppVersionInfoDetailActivity receives the title under "titlename" and the id under
            // "app_id".
            intent.putExtra("titlename", titleName);
            intent.putExtra("app_id", appId);
            getActivity().startActivity(intent);

        } else if (vId == R.id.app_detail_p_website_ll) {
            // 网站
            if (!StringUtils2.isEmpty(websiteUrl)) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", websiteUrl);
                intent.putExtra("title",
                        getResources().getString(R.string.app_detail_p_website));
                getActivity().startActivity(intent);
            } else {
                ((FragmentBaseActivity)getActivity()).showToast(R.string.app_detail_no_website);
            }
        } else if (vId == R.id.app_detail_p_app_ll) {
            // 相关应用
            if(!StringUtils2.isEmpty(packageName)){
                Bundle bundle = new Bundle();
                bundle.putString("name", packageName);
                // loadMode 1 is sent together with the publisher name, whose value comes from
                // appInfo.publisher.
                bundle.putInt("loadMode", 1);
                Intent intent = new Intent(getActivity(),MoreAppByClassActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }else{
                ((FragmentBaseActivity)getActivity()).showToast(R.string.app_detail_no_app);
            }
        }
    }
    
    /**
     * 记录下载数量
     * @param app
     */
    private void recordDownloadCount(AppInfo app) {

        // The application context is used here, and setShowProgress(false) keeps this request out
        // of view.
        AccountRequester loader = new AccountRequester(MyApplication.getInstance(),
                new DownloadCountCallback(this, app));
        loader.setShowProgress(false);
        // The final argument "1" is the count type, and the result goes to DownloadCountCallback.
        loader.updateRecord(MyApplication.getInstance().session.getUserId(),
                MyApplication.getInstance().session.getSessionToken(),
                AccountManager.getInstance().getUserId(),
                app.appId, app.appType, "1");
    }
    
    /**
     * Built in onCreateView. It is null until the view has been created.
     */
    ActionSheet sendDialog;
    
    /**
     * 打开应用时验证用户付费限制
     */
    private void checkBuyPermission() {
        // A wait indicator is shown before PermissionCheckThread starts on its own thread.
        showLoading(R.string.wait, false);
        new PermissionCheckThread(this).start();
        
    }

    final void buyApp() {
        // Follows the same pattern as checkBuyPermission, with BuyThread doing the purchase work.
        showLoading(R.string.wait, false);
        new BuyThread(this).start();
    }
    
    private void startOperation() {
        AppInfo detailInfo = actionHelper.getAppInfo(appInfo.appId);
        // A stored detail record takes precedence over the AppInfo this page was opened with.
        AppInfo app = detailInfo == null? appInfo : detailInfo;
        Member member = new Member();
        // orderNo and orderExtra are still null if VersionInfoTask has not finished or found no
        // member.
        member.orderNo = orderNo;
        member.userId = AccountManager.getInstance().getUserId();
        member.sessionUserId = userId;
        member.sessionToken = sessionToken;
        member.orderExtra = orderExtra;
        actionHelper.launchApp(app, member);
    }

}
