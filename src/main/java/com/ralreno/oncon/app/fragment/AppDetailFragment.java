/*
 * Shows the detail page for one app record (PersonAppData) and drives buying, downloading,
 * installing and opening it from a single status button. On start it binds the record from the
 * fragment arguments and shows any cached copy from the local app table. It then fetches fresh
 * detail on a background thread, and both copies reach the UI through AppDetailHandler's
 * LOAD_APPDETAIL case, which also rebuilds the screenshot row. Button taps branch on
 * install_status and on the button's current text, which doubles as download state. Download
 * progress, purchase and install results and package add/remove broadcasts are all posted to the
 * same handler, so every UI update runs on the handler's thread.
 */
package com.ralreno.oncon.app.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.fragment.app.FragmentActivity;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AppVersionInfoDetailActivity;
import com.ralreno.oncon.activity.BaseFragment;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.appcenter.BuyAppAgreeTermActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.AllAppHelper;
import com.ralreno.oncon.data.db.DatabaseMan;
import com.ralreno.oncon.data.db.FaceHelper;
import com.ralreno.oncon.data.db.MemberHelper;

import java.io.File;

import unnamed.AppStatusRequest;
import unnamed.ImageCacheUtil;
import unnamed.AppConfig;
import unnamed.AppListUpdater;
import unnamed.PluginLauncher;
import unnamed.AppOperationRequest;
import unnamed.ReceiverUtil;
import unnamed.ApkParser;
import unnamed.SharePopup;
import unnamed.ClickUtil;
import unnamed.FileUtil2;
import unnamed.StringUtils3;
import unnamed.DownloadManager;
import unnamed.ConfRequest;
import unnamed.AppClickHandler;
import unnamed.InstallHelper;
import unnamed.ApiResult;

@SuppressLint("NewApi")
public class AppDetailFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * When download progress reaches the bar's maximum, apkFile (a directory) and apkFileName are
     * joined into the file given to the installer or the plugin loader.
     */
    public String              apkFileName;
    public AllAppHelper        allAppHelper;

    /**
     * The record on display; each LOAD_APPDETAIL message replaces it whole, and click handling,
     * downloads and status requests all read it.
     */
    public PersonAppData       appData;
    public String              appId;
    public String              appName;
    public AppClickHandler     appManager;
    public TextView            classView;						//分类
    public TextView            compatibilityView;				//兼容性
    public String              developer;
    public File                apkFile;
    public TextView            developerNameView;
    public TextView            developerView;				//开发商
    public DownloadManager     downloadManager    ;			//下载管理
    public TextView            levelView;					//适宜年级

    public LinearLayout        screenImgLayout;			//截图
    public Button              statusButton;					//状态按钮
    public String              websiteUrl;

    public RatingBar           ratingBar;					//评分
    public TextView            introView;					//简介
    public TextView            shareView;					//家庭共享
    public TextView            dateView;						//更新日期
    public TextView            versionView;					//版本
    public TextView            languageView;					//语言
    public TextView            sizeView;						//大小


    /**
     * Set by startDownload and passed to installHelper.markInstalled once the progress bar reaches
     * its maximum.
     */
    public String           installUrl;
    public ProgressBar      progressBar;
    /**
     * Built in bindAppData as 200 x 300 dp with 10 dp side margins and shared by every screenshot
     * view, so it must exist before the first LOAD_APPDETAIL message is handled.
     */
    public LinearLayout.LayoutParams imageLayoutParams;		//截图layoutparams
    public int imageMargin;


    /**
     * Filled, together with enterId, by MemberLoadTask from the local member table; it stays null
     * until that task finds a member.
     */
    public String userName;
    
    public LinearLayout versionNotesLayout;
    public LinearLayout websiteLayout;
    public LinearLayout developerAppLayout;
    
    public SharePopup dialog;
    public InstallHelper installHelper;
    /**
     * The button label captured right after the first updateStatus in bindAppData; pausing a
     * download puts this text back.
     */
    public String originalButtonText;
    
    /**
     * enterCode and empId are set by loadEnterInfo through nullToEmpty, so they hold an empty
     * string rather than null.
     */
    public String enterId;
    public String enterCode;
    public String empId;

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// This runs here rather than at construction because bindAppData touches screenImgLayout
    	// and statusButton, which onCreateView must already have looked up.
    	bindAppData();
    	registerPackageReceiver();

    }
    /**
     * Cuts the "package:" prefix from the data string to get the package name and ignores other
     * packages. Both added and removed events post PACKAGE_ADDED, whose case only re-runs
     * updateStatus, so either event refreshes the button from the current install state.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pkname = intent.getDataString().substring("package:".length());
            if(pkname.equals(appData.app_packagename)){
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    handler.obtainMessage(AppDetailHandler.PACKAGE_ADDED, pkname).sendToTarget();
                }
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    handler.obtainMessage(AppDetailHandler.PACKAGE_ADDED, pkname).sendToTarget();
                }
            }
        }

    };

    public AppDetailHandler    handler = new AppDetailHandler();
    
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.appcenter_more_app_detail_status_btn) {
			// A fast repeat tap returns here, so one double tap cannot start two downloads or open
			// two purchase screens.
			if (ClickUtil.isFastClick()) {
				return;
			}
			Button statusButton = (Button) view;
			// While the button reads the pause string, a tap stops the download manager and
			// restores originalButtonText instead of branching on install_status.
			if (getResources().getString(R.string.moreapp_pause).equals(
					statusButton.getText())) {
				downloadManager.setRunning(false);
				statusButton.setText(originalButtonText);
				return;
			}

			// install_status "0" opens the purchase terms screen with the record; "1" and "2" lead
			// to downloading or registering the member.
			if ("0".equals(appData.install_status)) {
				// 购买
				Intent intent = new Intent(getActivity(),
						BuyAppAgreeTermActivity.class);
				intent.putExtra("data", appData);
				startActivity(intent);

			} else if ("1".equals(appData.install_status)) {
				// With upgrade text, appManager first prepares the upgrade and the download check
				// below then starts the download. Any other label, such as an open label,
				// registers the member through saveMemberData.
				if (getResources().getString(R.string.upgrade).equals(
						statusButton.getText())) {
					appManager.prepareUpgrade(appData);
				}
				// 下载
				if (getResources().getString(R.string.download).equals(
						statusButton.getText())
						|| getResources().getString(R.string.upgrade).equals(
								statusButton.getText())) {
					startDownload(appData, progressBar);
					progressBar.setVisibility(View.VISIBLE);
					statusButton.setText(R.string.moreapp_pause);
				} else {
					saveMemberData();
				}
			} else if ("2".equals(appData.install_status)) {
				// For "2" a status request with "1" is sent first. After that, native apps not yet
				// installed locally and plugin apps follow the same download-or-register rule, and
				// other types get only the status request.
				updateAppStatus(appData, view, "1");
				if ("native".equals(appData.app_type) && !appData.localInstalled) {
					// 下载
					if (getResources().getString(R.string.download).equals(
							statusButton.getText())
							|| getResources().getString(R.string.upgrade)
									.equals(statusButton.getText())) {
						startDownload(appData, progressBar);
						progressBar.setVisibility(View.VISIBLE);
						statusButton.setText(R.string.moreapp_pause);
					} else {
						saveMemberData();
					}
				} else if ("plugin".equals(appData.app_type)) {
					// 下载
					if (getResources().getString(R.string.download).equals(
							statusButton.getText())
							|| getResources().getString(R.string.upgrade)
									.equals(statusButton.getText())) {
						startDownload(appData, progressBar);
						progressBar.setVisibility(View.VISIBLE);
						statusButton.setText(R.string.moreapp_pause);
					} else {
						saveMemberData();
					}
				}
			}
		} else if (id == R.id.app_detail_v_notes_ll) {
			Intent intent = new Intent(getActivity(), AppVersionInfoDetailActivity.class);
			intent.putExtra("titlename", appName);
			intent.putExtra("app_id", appId);
			getActivity().startActivity(intent);
			
			
		} else if (id == R.id.app_detail_p_website_ll) {
			// An empty developer URL shows a toast instead of opening the web view.
			if(!StringUtils3.isEmpty(websiteUrl)){
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", websiteUrl);
				intent.putExtra("title", getResources().getString(R.string.app_detail_p_website));
				getActivity().startActivity(intent);
			}else{
				((FragmentBaseActivity)getActivity()).toastToMessage(R.string.app_detail_no_website);
			}
			
			
		} else if (id == R.id.app_detail_p_app_ll) {
			// Lists other apps by this developer through MoreAppByClassActivity with loadMode 1;
			// an empty developer name shows a toast instead.
			if(!StringUtils3.isEmpty(developer)){
				Bundle data = new Bundle();
				data.putString("name", developer);
				data.putInt("loadMode", 1);
				Intent intentBy = new Intent(getActivity(), MoreAppByClassActivity.class);
				intentBy.putExtras(data);
				getActivity().startActivity(intentBy);
			}else{
				((FragmentBaseActivity)getActivity()).toastToMessage(R.string.app_detail_no_app);
			}
			
		}

	}
	
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_app_detail,
				container, false);
		
		screenImgLayout = (LinearLayout) contentView.findViewById(R.id.appcenter_more_app_detail_screenimg_LL);
		introView = (TextView) contentView.findViewById(R.id.appcenter_more_app_detail_intro_value);
		developerView = (TextView) contentView.findViewById(R.id.app_detail_develop_value);
		classView = (TextView) contentView.findViewById(R.id.app_detail_class_value);
		dateView = (TextView) contentView.findViewById(R.id.app_detail_date_value);
		versionView = (TextView)contentView.findViewById(R.id.app_detail_version_value);
		sizeView = (TextView)contentView.findViewById(R.id.app_detail_size_value);
		levelView = (TextView)contentView.findViewById(R.id.app_detail_level_value);
		shareView = (TextView)contentView.findViewById(R.id.app_detail_share_value);
		compatibilityView = (TextView)contentView.findViewById(R.id.app_detail_compatibility_value);
		languageView = (TextView)contentView.findViewById(R.id.app_detail_language_value);
		statusButton = (Button)contentView.findViewById(R.id.appcenter_more_app_detail_status_btn);
		versionNotesLayout = (LinearLayout) contentView.findViewById(R.id.app_detail_v_notes_ll);
		websiteLayout = (LinearLayout) contentView.findViewById(R.id.app_detail_p_website_ll);
		developerAppLayout = (LinearLayout) contentView.findViewById(R.id.app_detail_p_app_ll);
		// The developer name, rating and download progress sit on the hosting screen.
		developerNameView = (TextView) getActivity().findViewById(R.id.appcenter_detail_region);
		ratingBar = (RatingBar) getActivity().findViewById(R.id.appcenter_more_app_rating);
		progressBar = (ProgressBar) getActivity().findViewById(R.id.downloadPB);
		
		statusButton.setOnClickListener(this);
		versionNotesLayout.setOnClickListener(this);
		websiteLayout.setOnClickListener(this);
		developerAppLayout.setOnClickListener(this);
		
		// The popup's send button submits the app request and then dismisses the popup.
		dialog = new SharePopup(getActivity());
		dialog.setTitle(R.string.app_open_dialog_title);
		dialog.setButton(R.string.send,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitAppRequest();
				dialog.dismiss();
			}
		}, false);
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onActivityCreated through registerPackageReceiver.
		getActivity().unregisterReceiver(packageReceiver);
		
	}

	public void loadEnterInfo() {		
			// The account values are read before the member task starts because doInBackground
			// looks up the member by enterCode.
			enterCode = StringUtils3.nullToEmpty(MyApplication.getInstance().account.getEnterCode());

			empId= StringUtils3.nullToEmpty(MyApplication.getInstance().account.getEmpId());	

			//加载成员数据
			new MemberLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}
	
	public final void saveMemberData(){
		// Prefers the record appManager holds for the same app_id and falls back to appData.
		// userName and enterId are still null if MemberLoadTask has not finished or found no
		// member.
		PersonAppData data = appManager.findApp(appData.app_id);
		MemberData p = new MemberData();
		p.name = userName;
		p.mobile = AccountData.getInstance().getBindphonenumber();
		p.enter_code = enterCode;
		p.empid = empId;
		p.enterid = enterId;
		appManager.registerMember(data == null ? appData : data, p);
	}
	
	public final void submitAppRequest() {
		// Shows a non-cancelable wait dialog and makes the request on a plain thread. The result
		// comes back through runOnUiThread because the dialog and the toasts must be touched on
		// the UI thread; code "0" shows success and any other code shows fail.
		showProgressDialog(R.string.wait, false);

		new Thread() {
			@Override
			public void run() {

				final ApiResult result = new AppOperationRequest(getActivity())
						.operate(
								MyApplication.getInstance().account.getEnterCode(),
								appData.app_id);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						if ("0".equals(result.getCode())) {
							toastToMessage(R.string.success);
						} else {
							toastToMessage(R.string.fail);
						}
					}
				});

			}
		}.start();
	}
	public void registerPackageReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package add/remove intents carry a package: URI, so without this data scheme the filter
		// would match none of them.
		intentFilter.addDataScheme("package");
		getActivity().registerReceiver(packageReceiver, intentFilter);
	}

	public final void bindAppData() {
		appData = (PersonAppData) getActivity().getIntent().getExtras()
				.get("data");
		appData = (PersonAppData) getArguments().getSerializable("data");
		appName = appData.app_name;
		appId = appData.app_id;
		websiteUrl = appData.developer_url;
		developer = appData.developer;
		installHelper = new InstallHelper(getActivity());
		allAppHelper = new AllAppHelper(AccountData.getInstance()
				.getUsername());
		downloadManager = new DownloadManager(getActivity());
		appManager = new AppClickHandler(getActivity());
		loadEnterInfo();
		

		
		imageLayoutParams = new LinearLayout.LayoutParams(
				ImageCacheUtil.dpToPx(getActivity(), 200), ImageCacheUtil.dpToPx(
						getActivity(), 300));
		imageMargin  = ImageCacheUtil.dpToPx(getActivity(), 10);
		imageLayoutParams.leftMargin = imageMargin;
		imageLayoutParams.rightMargin = imageMargin;
		screenImgLayout.removeAllViews();
		
		// The cached record is shown at once. The background fetch then saves the detail on code
		// "0" to the user's database and posts it again, so the fresh record replaces the cached
		// one. An exception is only logged, and the page keeps whatever was last shown.
		PersonAppData cacheData = allAppHelper.findApp(appData.app_id);
		if (cacheData != null) {
			handler.obtainMessage(AppDetailHandler.LOAD_APPDETAIL, cacheData)
					.sendToTarget();
		}
		new Thread() {
			@Override
			public void run() {
				ConfRequest request = new ConfRequest(getActivity());
				final ApiResult result = request.getAppDetail(
						MyApplication.getInstance().account.getEnterCode(), appData);
				if ("0".equals(result.getCode())) {
					try {

						AllAppHelper
								.addAppDetail(
										DatabaseMan.getInstance().getDB(
												AccountData.getInstance()
														.getUsername()),
										(PersonAppData) result.getData());
						PersonAppData newData = (PersonAppData)result.getData();
						if(newData!=null){
							handler.obtainMessage(AppDetailHandler.LOAD_APPDETAIL,
									result.getData()).sendToTarget();
						}
					} catch (Exception e) {
						Log.e(AppConfig.TAG,e.getMessage(), e);
					}

				}
			}
		}.start();

		// updateStatus runs before the label is captured, so originalButtonText holds the label
		// for the status at bind time.
		appManager.updateStatus(appData, statusButton, true);

		originalButtonText = statusButton.getText().toString();

	}

	public final ImageView createScreenImageView() {
		FragmentActivity activity = getActivity();
		// Returns null once the fragment is detached, for example when a handler message arrives
		// late; the caller skips null views.
		if (activity == null) {
			return null;
		}
		ImageView imageView = new ImageView(activity);
		imageView.setBackgroundColor(Color.parseColor("#a5a5a5"));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(imageLayoutParams);
		return imageView;
	}
	public final void loadScreenshot(String screenstring, ImageView img) {
		// 缓存路径：缓存目录 + 应用ID_截图文件名
		String[] appid = screenstring.split("/");
		// Example: for "img/s/shot1.png" and app_id "42", the cached file name is "42_shot1.png",
		// appended to appManager's cache path.
		String appidString = appid[appid.length - 1];
		String filenameString = appData.app_id + "_" + appidString;
		String path = appManager.getCachePath() + filenameString;
		FaceHelper.loadPicByGlide(getActivity(), screenstring,path, R.drawable.app_default, img);
	}
	



	public final void updateAppStatus(final PersonAppData app, final View view,
			final String status) {
		AppStatusRequest request = new AppStatusRequest(getActivity(),
				new AppStatusRequest.Callback() {
					@Override
					public void finish(ApiResult result) {
						// On code "0", non-empty server data replaces install_status, so the next
						// tap follows the new branch. Status "0" posts the buy messages and "1"
						// posts the install messages.
						if ("0".equals(result.getCode())) {
						    if(!StringUtils3.isEmpty((String)result.getData())){
						        app.install_status = (String)result.getData();
						    }
							if ("0".equals(status)) {
								handler.obtainMessage(
										AppDetailHandler.BUY_APP_SUCESS)
										.sendToTarget();
							} else if ("1".equals(status)) {
								handler.obtainMessage(
										AppDetailHandler.INSTALL_APP_SUCESS,
										app).sendToTarget();								
							}
							// 广播
							Intent intent = new Intent("ONCON_APP_STATUS_CHANGE");
							// The updated record rides along, so any receiver of the status-change
							// broadcast gets the new install_status.
							intent.putExtra("app", app);
							ReceiverUtil.sendBroadcast(getActivity(), intent);
						} else {
							if ("0".equals(status)) {
								handler.obtainMessage(
										AppDetailHandler.BUY_APP_FAIL)
										.sendToTarget();
							} else if ("1".equals(status)) {
								handler.obtainMessage(
										AppDetailHandler.INSTALL_APP_FAIL)
										.sendToTarget();
							}
						}

					}
				});
		request.setShowLoading(true);
		// Sends the enter code, employee id, bound phone, app id, type and the requested status,
		// with a loading indicator shown.
		request.request(MyApplication.getInstance().account.getEnterCode(),
				MyApplication.getInstance().account.getEmpId(), AccountData
						.getInstance().getBindphonenumber(),
				app.app_id, app.app_type, status);
	}

	@SuppressLint("HandlerLeak")
	public class AppDetailHandler extends Handler {
		/**
		 * Values of Message.what handled in handleMessage; a value with no case falls to default
		 * and does nothing.
		 */
		public static final int ADD_DOWNLOAD_TARGET = 10;
		public static final int BUY_APP_FAIL = 4;
		public static final int BUY_APP_SUCESS = 3;
		public static final int DOWNLOAD_FAIL = 9;
		public static final int DOWNLOAD_PROGRESS = 11;
		public static final int INSTALL_APP_FAIL = 6;
		public static final int INSTALL_APP_SUCESS = 5;
		public static final int LOAD_APPDETAIL = 1;

		public static final int APP_OPERATE_FAIL = 2;
		public static final int PACKAGE_ADDED = 7;
		public static final int SDCARD_NOT_EXIST = 8;
		public static final int SHOW_SUBMIT_DIALOG = 12;
		public static final int FILETYPE_NOT_SUPPORT = 13;


		@Override
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_APPDETAIL:
				// The record in msg.obj becomes appData, and all fields and screenshots are read
				// from it. A cached record and a fresh server record both arrive through this case,
				// and the later one replaces the earlier.
				appData = (PersonAppData) msg.obj;
				introView.setText(StringUtils3.nullToEmpty(appData.app_desc));
				String times;
				// An empty download_times is written back as "0", so the later parseInt in
				// recordDownload gets a number.
				if(TextUtils.isEmpty(appData.download_times)){
					times="0";
				}else{
					times=appData.download_times;					
				}
				appData.download_times=times;
				developerNameView.setText(StringUtils3.nullToEmpty(appData.developername));
				// The grade is parsed as a float only when it is non-empty.
				if (!TextUtils.isEmpty(appData.grade)) {
					ratingBar.setRating(Float.parseFloat(appData.grade));
				}
				appName = appData.app_name;
				appId = appData.app_id;
				websiteUrl = appData.developer_url;
				developer = appData.developer;
				developerView.setText(StringUtils3.nullToEmpty(appData.developername));
				classView.setText(StringUtils3.nullToEmpty(appData.app_class));
				dateView.setText(StringUtils3.nullToEmpty(appData.update_time));
				versionView.setText(StringUtils3.nullToEmpty(appData.app_version));
				if(!StringUtils3.isEmpty(appData.app_size)){
					try {
						// A size that fails to parse is logged, and the size text keeps its
						// previous value.
						String size = FileUtil2.formatSize(Double.valueOf(appData.app_size));
						sizeView.setText(StringUtils3.nullToEmpty(size));
					} catch (Exception e) {
						Log.e(AppConfig.TAG,e.getMessage(), e);
					}					
				}
				levelView.setText(StringUtils3.nullToEmpty(appData.app_level));
				shareView.setText(StringUtils3.nullToEmpty(appData.family_share));
				compatibilityView.setText(StringUtils3.nullToEmpty(appData.compatibility));
				languageView.setText(StringUtils3.nullToEmpty(appData.lang));
				screenImgLayout.removeAllViews();
				// Each screenImgs entry is an array whose element 1 is the image address. Views
				// are created only while the fragment is attached.
				if(((PersonAppData)msg.obj).screenImgs!=null&&((PersonAppData)msg.obj).screenImgs.size()>0){
					for (String[] screenImg : ((PersonAppData)msg.obj).screenImgs) {
						ImageView screenImgView = createScreenImageView();						
						if(screenImgView!=null){
							loadScreenshot(screenImg[1], screenImgView);
							screenImgLayout.addView(screenImgView);
						}						
					}
				}
				break;
			case APP_OPERATE_FAIL:
				appManager.showToast(R.string.moreapp_operate_fail);
				break;
			case BUY_APP_FAIL:
				appManager.showToast(R.string.moreapp_buy_fail_rebuy);
				break;
			case BUY_APP_SUCESS:
				appManager.showToast(R.string.moreapp_buy_seccuss);
				appManager.updateStatus(appData,statusButton, true);

				AppListUpdater.refresh();
				break;
			case ADD_DOWNLOAD_TARGET:
				// Sets the bar's maximum; the DOWNLOAD_PROGRESS case treats reaching it as
				// completion.
				int max = (Integer) msg.obj;
				progressBar.setMax(max);
				break;
			case DOWNLOAD_PROGRESS:
				// arg1 picks the mode and arg2 the amount. Example: progress 400 with arg1 0 and
				// arg2 100 becomes 500, while arg1 1 and arg2 100 sets the progress to exactly
				// 100.
				int downloadSize = msg.arg1;
				int totalFileSize = Integer.valueOf(msg.arg2);
				final PersonAppData dlAppData = (PersonAppData) msg.obj;
				if (downloadSize == 0) {
					progressBar.setProgress((progressBar.getProgress() + totalFileSize));

				} else if (downloadSize == 1) {
					progressBar.setProgress(totalFileSize);
				}
				if (progressBar.getProgress() == progressBar
						.getMax()) {//下载完成
					// On completion the download is reported and the bar hidden.
					// INSTALL_APP_SUCESS is then queued with localInstalled set, the URL marked
					// installed, and the file handled by app type.
					recordDownload(dlAppData);
					progressBar.setVisibility(View.GONE);
					Message target = new Message();
					target.what = INSTALL_APP_SUCESS;
					appData.localInstalled = true;
					target.obj = appData;
					handler.sendMessage(target);
					
					installHelper.markInstalled(installUrl);
					File f = new File(apkFile, apkFileName);
					if("native".equals(appData.app_type)){
						appManager.installApk(f);
					}else if("plugin".equals(appData.app_type)){
						// A plugin's package name is read by parsing the downloaded file, and that
						// name is loaded. The my-apps change broadcast and the member registration
						// follow.
						PluginLauncher.getInstance(getActivity()).loadPlugin(
								ApkParser.parse(getActivity(), f.getAbsolutePath()).packageName);
						ReceiverUtil.sendBroadcast(new Intent("ONCON_MYAPP_CHANGEED"));
						appManager.updateStatus(appData,statusButton, true);
						saveMemberData();		
					}else if("web".equals(appData.app_type)){
						ReceiverUtil.sendBroadcast(new Intent("ONCON_MYAPP_CHANGEED"));
						appManager.updateStatus(appData,statusButton, true);
						saveMemberData();
					}
					

				}

				break;
			case DOWNLOAD_FAIL:
				appManager.showToast(R.string.moreapp_download_fail);
				break;
			case INSTALL_APP_FAIL:
				appManager.showToast(R.string.moreapp_install_fail_reinstall);
				break;
			case INSTALL_APP_SUCESS:
				PersonAppData obj = (PersonAppData)msg.obj;
				appManager.showToast(R.string.moreapp_install_seccuss);
				appManager.updateStatus(obj, statusButton, true);

				AppListUpdater.refresh();
				// For web apps the download count is reported here, on install success.
				if("web".equals(appData.app_type)){
					recordDownload(appData);
				}
				
				break;
			case PACKAGE_ADDED:
				try {
					// Wrapped in try so an error while refreshing the button is logged rather than
					// thrown from the handler.
					appManager.updateStatus(appData,statusButton, true);
				} catch (Exception e) {
					Log.e(AppConfig.TAG,e.getMessage(), e);
				}
				break;
			case SDCARD_NOT_EXIST:
				appManager.showToast(R.string.moreapp_sdcard_not_exist);
				break;
			case FILETYPE_NOT_SUPPORT:
				appManager.showToast(R.string.moreapp_filetype_not_support);
				break;
			default:
				break;
			}
		}

	}

	public final void startDownload(PersonAppData app, ProgressBar progressBar) {
		// An empty install URL returns before any thread starts, and installUrl keeps its previous
		// value.
		if (TextUtils.isEmpty(app.app_install_url)) {
			return;
		}
		installUrl = app.app_install_url;
		// The thread gets this fragment and the record. The running flag is set after the thread
		// starts, and a pause tap sets it back to false.
		DownloadThread downloadThread = new DownloadThread(this,app);
		downloadThread.start();
		downloadManager.setRunning(true);

	}
	
    public final void recordDownload(final PersonAppData app){
        AppStatusRequest request = new AppStatusRequest(
        		MyApplication.getInstance(),
                new AppStatusRequest.Callback(){
                    @Override
                    public void finish(ApiResult result) {
                        // On code "0", download_times goes up by one, for example "7" to "8", and
                        // is posted as SHOW_SUBMIT_DIALOG. No loading indicator is shown, and the
                        // reported status is "1".
                        if ("0".equals(result.getCode())) {
                            app.download_times = String.valueOf(Integer.parseInt(app.download_times)+1);
                            handler.obtainMessage(AppDetailHandler.SHOW_SUBMIT_DIALOG,app.download_times).sendToTarget();
                        }

                    }
                });
        request.setShowLoading(false);
        request.reportDownload(
        		MyApplication.getInstance().account.getEnterCode(),
        		MyApplication.getInstance().account.getEmpId(),
                AccountData.getInstance().getBindphonenumber(), 
                app.app_id, 
                app.app_type,
                "1");
    }
    /**
     * Looks up the member with enterCode and the bound phone in the user's member table, then
     * copies name and enterid into the fragment's fields. It always returns an empty string, and
     * the fields are written on the background thread.
     */
    public class MemberLoadTask extends
	AsyncTask<String, Integer, String> {

	
	@Override
	public String doInBackground(String... params) {
		
		MemberHelper memberHelper = new MemberHelper(AccountData
				.getInstance().getUsername());
		MemberData md = memberHelper.findMem(
				enterCode,
				AccountData.getInstance().getBindphonenumber());
		if(md != null){
			userName = md.name;
			enterId = md.enterid;
		}

		return "";
	}
	
}
}
