/*
 * Backs a list of downloadable apps. Each row shows an icon, name, remarks, rating, a status
 * button and a progress bar, with a click listener and a MoreAppHandler both built around this
 * adapter. Results are posted to MoreAppHandler as Messages. Its what codes 1–9 show toasts,
 * refresh status buttons and progress, and, once progress reaches its maximum, install or load the
 * downloaded file. Rows and buttons carry their list position under R.id.tag_position, which the
 * handler reads back to find the AppInfo. Several fields are static, so every instance shares the
 * newest adapter's launcher, its download task store and the current download URL.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 更多应用的适配器
 */
public class MoreAppAdapter extends BaseAdapter {
	ArrayList<AppInfo> apps;
	Context context;
	/**
	 * Maps a list position to the progress bar last drawn there. A recycled row overwrites the
	 * entry for its new position, and entries for old positions stay in the map.
	 */
	Map<Integer, ProgressBar> progressBars = new HashMap<Integer, ProgressBar>();
	View.OnClickListener clickListener = new AppActionListener(this);

	MoreAppHandler handler = new MoreAppHandler(this);

	/**
	 * Shared by all adapters. Handler case 8 builds the finished file from downloadDir and the
	 * last path segment of currentDownloadUrl, so only one download's completion is tracked at a
	 * time.
	 */
	static File downloadDir;
	static String currentDownloadUrl;
	static MoreAppLauncher appInstaller;
	private String downloadPathPrefix;
	private static DownloadTaskManager downloadDao;
	String userName, userToken;
	String profileId, profileToken;
	private MemberDao infoStore;
	private AppDataStore appStore;

	AppDownloader downloader;
	public MoreAppAdapter(Context context ,ArrayList<AppInfo> apps){
		super();
		this.context = context;
		this.apps = apps;

		// Each construction replaces the static appInstaller and downloadDao, so older adapters
		// then use the newest ones.
		appInstaller = new MoreAppLauncher(this.context);
		appStore = new AppDataStore(AccountManager.getInstance().getDbName());
		downloader = new AppDownloader(context);
		downloadDao = new DownloadTaskManager(context);
		// Icons are cached under <base>/<package name>/pic/app/. The base is external storage when
		// it is mounted and the app's files directory otherwise.
		if (PhoneUtils.isExternalStorageMounted()) {
			downloadPathPrefix = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ this.context.getPackageName()
					+ File.separator
					+ "pic"+ File.separator + "app" +File.separator;
		} else {
			downloadPathPrefix = MyApplication.getInstance().getApplicationContext()
					.getFilesDir().getAbsolutePath()
					+ File.separator
					+ this.context.getPackageName()
					+ File.separator
					+ "pic" + File.separator + "app" +File.separator;
		}
		infoStore = new MemberDao(AccountManager
				.getInstance().getDbName());
		// Must run after infoStore is created, because loadUserInfo queries it.
		loadUserInfo();
	}
	
	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps != null && position < apps.size() ? apps.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.moreapp_item, null);
			holder = new AppViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.moreapp_head);
			holder.nameView = (TextView)convertView.findViewById(R.id.moreapp_name);
			holder.descView = (TextView)convertView.findViewById(R.id.moreapp_desc);
			holder.statusButton = (Button)convertView.findViewById(R.id.moreapp_status_btn);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.downloadPB);
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.moreapp_rating);
			convertView.setTag(holder);
		}else{
			holder = (AppViewHolder)convertView.getTag();
		}	
		
		// The position tag is reset on every bind because a recycled view may have shown another
		// row.
		convertView.setTag(R.id.tag_position,position);
		AppInfo app = apps.get(position);

		loadAppIcon(app, holder.icon);

		holder.nameView.setText(app.appName);
		holder.descView.setText(app.appRemarks);
		if (!TextUtils.isEmpty(app.rating)) {
			holder.ratingBar.setRating(Float.parseFloat(app.rating));
		}

		appInstaller.updateButtonDisabled(app, holder.statusButton);

		progressBars.put(position, holder.progressBar);
		// Handler cases 1 and 3 read this tag back from the Button to look up the AppInfo in apps.
		holder.statusButton.setTag(R.id.tag_position,position);

		return convertView;
	}
	
	private void loadAppIcon(AppInfo app, ImageView icon) {
		// The cache file name is appId + "_" + the last URL segment, e.g. appId "42" with logo
		// ".../img/logo.png" gives "42_logo.png". app_default is shown until the image loads.
		String split[] = app.appLogo.split("/");
		String name = split[split.length - 1];
		String fileName = app.appId + "_" + name;
		String path = downloadPathPrefix + fileName;
		String url = app.appLogo;
		ImageLoader4.loadImage(context,url, path, R.drawable.app_default, icon);
	}
	
	/**
	 * Sends a command for the current account with the given type. The result goes to an
	 * AppPurchaseCallback that also holds the app and the button.
	 */
	final void requestAppStatus(AppInfo app, View button, final String type) {
		AccountRequester appRequester = new AccountRequester(context, new AppPurchaseCallback(this, app, type, button));
		appRequester.setShowProgress(false);
		appRequester.sendCommand(MyApplication.getInstance().account.getUserName(),
				MyApplication.getInstance().account.getUserToken(), AccountManager
				.getInstance().getUserId(), app.appId, app.appType, type);
	}
	
	/**
	 * Records the download for the current account with the value "1". Case 8 calls it when a
	 * download reaches full progress, and case 3 calls it for web apps.
	 */
	private void reportAppDownload(AppInfo app) {
		AccountRequester appRequester = new AccountRequester(context, new AppDownloadCallback(this, app));
		appRequester.setShowProgress(false);
		appRequester.updateRecord(MyApplication.getInstance().account.getUserName(),
				MyApplication.getInstance().account.getUserToken(), AccountManager
				.getInstance().getUserId(), app.appId, app.appType, "1");
	}
	
	class MoreAppHandler extends Handler {

		/**
		 * Holds the adapter weakly so that pending messages do not keep it alive.
		 */
		WeakReference<MoreAppAdapter> activityRef;
		MoreAppHandler(MoreAppAdapter act) {
			activityRef = new WeakReference<MoreAppAdapter>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			MoreAppAdapter activity = activityRef.get();
			switch (msg.what) {
			// Cases 1 and 3 start an order sync, find the app through the button's position tag
			// and refresh the button. They then pass the status to the activity ("0" here, "2" in
			// case 3) and persist it, so context must be a MoreAppByClassActivity.
			case 1: {
				OrderAppHandler.startSyncThread(AccountManager.getInstance().getDbName(), AccountManager
						.getInstance().getUserId(), MyApplication.getInstance().account
						.getUserName(), MyApplication.getInstance().account.getUserToken());
				Toast.makeText(context, R.string.moreapp_buy_seccuss, Toast.LENGTH_LONG)
				.show();
					Button button = (Button) msg.obj;
					int position = (Integer)button.getTag(R.id.tag_position);
					AppInfo app = (AppInfo)activity.apps.get(position);
					appInstaller.updateButton(app, button);
					((MoreAppByClassActivity)activity.context).updateInstallStatus(app,"0");
				activity.appStore.updateInstallStatus(app);
				break;

			}
			case 2: {
				Toast.makeText(context, R.string.moreapp_buy_fail_rebuy, Toast.LENGTH_LONG)
						.show();
				break;
			}
			case 3: {
				OrderAppHandler.startSyncThread(AccountManager.getInstance().getDbName(), AccountManager
						.getInstance().getUserId(), MyApplication.getInstance().account
						.getUserName(), MyApplication.getInstance().account.getUserToken());
					Button b = (Button) msg.obj;
					int position = (Integer)b.getTag(R.id.tag_position);
					AppInfo app = (AppInfo)activity.apps.get(position);
					appInstaller.updateButton(app, b);
					((MoreAppByClassActivity)activity.context).updateInstallStatus(app,"2");
				activity.appStore.updateInstallStatus(app);
				// Only "web" apps report the download here; native and plugin apps report it when
				// case 8 sees full progress.
				if ("web".equals(app.appType)) {
					reportAppDownload(app);
				}
				break;
			}
			case 4: {
				Toast.makeText(context, R.string.moreapp_install_fail_reinstall,
						Toast.LENGTH_LONG).show();
				break;
			}
			case 5:
				Toast.makeText(context, R.string.moreapp_sdcard_not_exist,
						Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(context, R.string.moreapp_download_fail,
						Toast.LENGTH_LONG).show();
				break;
			case 7: {
				// Sets the bar's maximum from arg1, the value that case 8 compares progress
				// against.
				int totalSize = msg.arg1;
				ProgressBar bar = (ProgressBar) msg.obj;
				bar.setMax(totalSize);
				break;
			}
			case 8: {
				int type = msg.arg1;
				int value = msg.arg2;
				DownloadProgress task = (DownloadProgress) msg.obj;
				ProgressBar bar = task.progressBar;
				AppInfo app = task.app;
				// An arg1 of 0 adds arg2 to the progress, and an arg1 of 1 sets the progress to
				// arg2. For example, at 300 of 1000, (0, 200) gives 500, while (1, 200) gives 200.
				if (type == 0) {
					bar.setProgress(bar.getProgress() + value);
				} else if (type == 1) {
					bar.setProgress(value);
				}
				if (bar.getProgress() == bar.getMax()) {
					reportAppDownload(app);
				}
				// Full progress is checked again inside the lock before the bar is reset, the task
				// removed, the bar hidden and the file acted on.
				synchronized (this) {
					if (bar.getProgress() == bar.getMax()) {
						bar.setProgress(0);
						MoreAppAdapter.downloadDao
								.removeTask(currentDownloadUrl);
						bar.setVisibility(View.GONE);
						File file = new File(downloadDir,
								getFileName(currentDownloadUrl));
						// Native apps are installed as an APK. Plugins are loaded by the package
						// name parsed from the file, a broadcast is sent with any failure ignored,
						// and the app is launched with a Member built from the fields loadUserInfo
						// filled.
						if("native".equals(app.appType)){
							appInstaller.installApk(file);			
						}else if("plugin".equals(app.appType)){
							PluginLauncher.getInstance(context).loadPlugin(PluginPackageParser.parse(context, file.getAbsolutePath()).packageName);
							try{
								Intent intent = new Intent("ONCON_MYAPP_CHANGEED");  
								PendingIntent pi = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
								pi.send();
							}catch(Exception e){}
							Member selfInfo = new Member();
							selfInfo.id = profileId;
							selfInfo.userId = AccountManager.getInstance().getUserId();
							selfInfo.userName = userName;
							selfInfo.userToken = userToken;
							selfInfo.token = profileToken;
							appInstaller.launchApp(app, selfInfo);
						}				
						// Returning here skips super.handleMessage once a download completes.
						return;
					}

				}
				break;
			}
			case 9:
				activity.notifyDataSetChanged();
				break;
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * A download thread starts only for a non-empty URL ending in ".apk", but any non-empty URL
	 * still replaces currentDownloadUrl. The downloading flag is set after the thread starts.
	 */
	void startDownload(AppInfo app, ProgressBar bar) {
		if (!StringUtils2.isEmpty(app.downloadUrl)) {
			currentDownloadUrl = app.downloadUrl;
			if (currentDownloadUrl.endsWith(".apk")) {
				new AppDownloadThread(this, bar, app).start();
				downloader.setDownloading(true);
			}

		}
	}

	static class AppViewHolder{
		ImageView icon;
		TextView nameView, descView;
		Button statusButton;
		ProgressBar progressBar;
		RatingBar ratingBar;
	}

	public void loadUserInfo() {
		// Null user name or token becomes "". profileId and profileToken change only when a Member
		// is found, so otherwise they keep their earlier values, which are null on the first call.
		userName = StringUtils2.nullToEmpty(MyApplication.getInstance().account.getUserName());
		userToken = StringUtils2.nullToEmpty(MyApplication.getInstance().account.getUserToken());

		Member selfInfo = infoStore.findMemberByEmpId(userName, userToken);
		if (selfInfo != null) {
			profileId = StringUtils2.nullToEmpty(selfInfo.id);
			profileToken = StringUtils2.nullToEmpty(selfInfo.token);
		}
	}

	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}


}
