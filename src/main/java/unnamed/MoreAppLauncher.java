/*
 * Manages the signed-in user's app center of native, web and plugin apps: reads app, category and
 * notice records from a per-user AppDao, sets each app's action button, and launches, installs or
 * upgrades apps. Launching starts in launchAppWithFlag, which dispatches on appType; native apps
 * and downloadable plugins go through launchOrInstall, which finds a PackageInfo (installed
 * packages, or the plugin APK at its download path), checks needsUpgrade, and either shows a
 * confirm dialog or calls startTargetActivity. That method resolves a ComponentName, starts it
 * with user and app extras, then deletes the app's stored notice and tells listeners. The store is
 * created lazily through getStore.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Button;

import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.MoreAppDetailActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class MoreAppLauncher extends BaseAppHelper {

	/**
	 * Null until initStore runs; read it through getStore, which creates it on first use.
	 */
	private AppDao store;
	/**
	 * Ends with a separator, so loadIcon appends the file name directly.
	 */
	private String picDir;
	/**
	 * Has no trailing separator, because getDownloadPath appends a file name that begins with "/".
	 */
	private String downloadDir;

	public MoreAppLauncher(Context context) {
		super(context);
		// Icons go to external storage when it is mounted and otherwise under the app's internal
		// files directory; the download directory is always built from the external storage root.
		if (PhoneUtils.isExternalStorageMounted()) {
			picDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ context.getPackageName()
					+ File.separator
					+ "pic"
					+ File.separator + "app" + File.separator;
		} else {
			picDir = MyApplication
					.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
					+ File.separator
					+ context.getPackageName()
					+ File.separator
					+ "pic"
					+ File.separator + "app" + File.separator;
		}

		downloadDir = Environment.getExternalStorageDirectory()
				+ File.separator + context.getPackageName() + File.separator
				+ "downloadApp";
	}

	@Override
	public void initStore() {
		// The store is bound to the username at creation, and getStore never rebuilds it once set.
		store = new AppDao(AccountManager.getInstance().getUsername());
	}

	@Override
	public void afterInit() {
	}

	private AppDao getStore() {
		if (store == null) {
			initStore();
		}
		return store;
	}

	/**
	 * The AppDao record is deleted first; status is set to "2" before the update so AppDataStore
	 * writes the new status.
	 */
	public void markInstalled(AppInfo appInfo) {
		getStore().deleteApp(appInfo.userId, appInfo.appId);

		appInfo.status = "2";
		new AppDataStore(AccountManager.getInstance().getUsername())
				.updateInstallStatus(appInfo);
	}

	public ArrayList<AppCategory> getItems() {
		return getStore().getCategories();
	}

	public String getAppPath(String appId, String version) {
		return getStore().getUpdTime(appId, version);
	}

	public AppInfo getAppInfo(String value) {
		return getStore().getApp(value);
	}

	/**
	 * Collects each distinct groupId into a map (an empty or null id counts as a key too). With
	 * two or more keys, ungrouped apps are emitted as bare AppInfo and grouped apps as AppGroup
	 * entries in first-seen order; otherwise the flat app list is returned. Example: A(g1), B(no
	 * group), C(g1), D(g2) gives [g1{A,C}, B, g2{D}], while apps all in g1 give [A, C].
	 */
	public List<Object> getGroupedApps(String userId, String groupId,
			String categoryId) {
		List<Object> content = new ArrayList<Object>();
		HashMap<String, AppGroup> groups = new HashMap<String, AppGroup>();
		List<AppInfo> apps = null;

		if (StringUtils2.isEmpty(categoryId)) {
			apps = getStore().getApps(userId, groupId);
		} else {
			apps = getStore().getAppsByCategory(userId, groupId, categoryId);
		}

		for (AppInfo app : apps) {
			if (!groups.containsKey(app.groupId)) {
				AppGroup group = new AppGroup();
				group.groupId = app.groupId;
				group.name = app.groupName;
				group.icon = app.groupIcon;
				groups.put(group.groupId, group);
			}
		}

		if (groups.size() > 1) {
			for (AppInfo app : apps) {
				if (StringUtils2.isEmpty(app.groupId)) {
					content.add(app);
					continue;
				}

				// Scans the output for a group already emitted, so later members join it instead
				// of adding the group twice.
				boolean found = false;
				for (int i = 0; i < content.size(); i++) {
					if (content.get(i) instanceof AppGroup) {
						AppGroup group = (AppGroup) content.get(i);
						if (group.groupId.equals(app.groupId)) {
							group.apps.add(app);
							found = true;
							break;
						}
					}
				}

				// The first member of a group adds the shared AppGroup from the map to the output.
				if (!found) {
					groups.get(app.groupId).apps.add(app);
					content.add(groups.get(app.groupId));
				}
			}
		} else {
			content.addAll(apps);
		}

		return content;
	}

	/**
	 * A JSONException is logged and the object built so far is still returned; a null param
	 * removes the key in org.json, which yields "{}".
	 */
	public String buildCustParam(AppInfo appInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("cust_param", appInfo.param);
		} catch (JSONException e) {
			LogUtil.error(AppConstants.LOG_TAG,
					e.getMessage(), e);
		}
		return json.toString();
	}

	public void installApk(File file) {
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Targets the system installer activity by class name; any failure to start it is
			// ignored.
			intent.setClassName("com.android.packageinstaller",
					"com.android.packageinstaller.PackageInstallerActivity");
			intent.setDataAndType(Uri.fromFile(file),
					"android/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	public void launchApp(AppInfo appInfo,Member userInfo){
		// Passes finish as false, so the calling screen stays open whichever dialog button is
		// pressed.
		launchAppWithFlag(appInfo, userInfo, false);
	}
	/**
	 * An infoFlag of "1" shows an information toast instead of launching a native app, and picks
	 * that toast over the parameter error for web and unknown types. A plugin without a
	 * downloadable URL is started directly with no PackageInfo, so its class resolves inside the
	 * host package.
	 */
	public void launchAppWithFlag(AppInfo appInfo,Member userInfo,boolean finish) {
		if ("native".equals(appInfo.appType)) {
			if ("1".equals(appInfo.infoFlag)) {
				super.showToast(R.string.app_package_type_info);
			} else {
				launchOrInstall(appInfo, userInfo, finish);
			}
		} else if ("web".equals(appInfo.appType)) {
			if (!TextUtils.isEmpty(appInfo.appLoadUrl)) {
				try{
					new WebViewLauncher(context).openUrlWithTitle(appInfo.appId,
							appInfo.appLoadUrl, appInfo.appName, true,appInfo.appTransactKey,userInfo.name
							);
				}catch(Exception e){
					LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
				}
				
				// Runs even when opening the web view threw, because that exception is caught and
				// logged above.
				notifyListenersRemoved(appInfo.appId);
			} else {
				// error

				if ("1".equals(appInfo.infoFlag)) {
					super.showToast(R.string.app_package_type_info);
				} else {
					super.showToast(R.string.parameter_error);
				}

			}
		} else if ("plugin".equals(appInfo.appType)) {
			if (!isPluginDownloadUrl(appInfo)) {
				startTargetActivity(appInfo, null, userInfo);
			} else {
				launchOrInstall(appInfo, userInfo, finish);
			}
		} else {
			if ("1".equals(appInfo.infoFlag)) {
				super.showToast(R.string.app_package_type_info);
			} else {
				super.showToast(R.string.parameter_error);
			}
		}
	}

	public List<PackageInfo> getInstalledPackages2() {
		// Queries the full installed list on every call; callers use it once per check.
		return context.getPackageManager().getInstalledPackages(
				PackageManager.GET_PERMISSIONS);
	}

	/**
	 * The list is only read for native apps, so plugin callers may pass null. A plugin whose file
	 * is missing falls through to the native check and returns null.
	 */
	public PackageInfo findPackageInfo(AppInfo appInfo,
			List<PackageInfo> installedPackages) {
		if ("plugin".equals(appInfo.appType)) {
			String downloadPath = getDownloadPath(appInfo);
			if (FileUtil2.exists(downloadPath)) {
				
				// Loads the plugin APK from disk on every call to read its PackageInfo.
				DLPluginPackage pluginInfo = DLPluginManager.getInstance(context)
						.loadApk(downloadPath);
				if (pluginInfo != null) {
					return pluginInfo.packageInfo;
				} else {
					return null;
				}
			}
		}

		if ("native".equals(appInfo.appType)) {
			for (PackageInfo p : installedPackages) {
				if (p.packageName.equals(appInfo.appPackagename)) {
					return p;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Same lookup as findPackageInfo, but fetches the installed list itself.
	 */
	public PackageInfo getPackageInfo(AppInfo appInfo) {
		if ("plugin".equals(appInfo.appType)) {
			String downloadPath = getDownloadPath(appInfo);
			if (FileUtil2.exists(downloadPath)) {
				DLPluginPackage pluginInfo = DLPluginManager.getInstance(context)
						.loadApk(downloadPath);
				if (pluginInfo == null) {
					return null;
				}
				return pluginInfo.packageInfo;
			}
		}

		if ("native".equals(appInfo.appType)) {
			for (PackageInfo p : getInstalledPackages2()) {
				if (p.packageName.equals(appInfo.appPackagename)) {
					return p;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * The cache name is appId, "_" and the last path segment of appLogo; for appId "42" and logo
	 * ".../icon.png" it reads picDir + "42_icon.png". Returns null when the logo is empty or the
	 * file is absent; nothing is downloaded here.
	 */
	public Bitmap loadIcon(AppInfo appInfo) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(appInfo.appLogo)) {
			String[] filenameArray = appInfo.appLogo.split("/");
			String filename = filenameArray[filenameArray.length - 1];

			String path = picDir + appInfo.appId + "_"
					+ filename;
			if (new File(path).exists()) {
				Bitmap b = BitmapFactory.decodeFile(path);
				bitmap = b;
			}
		}
		return bitmap;
	}

	public String getPicDir() {
		return picDir;
	}

	public void updateButton(AppInfo info, Button button) {
		updateButtonState(info, button, false);
	}
	
	/**
	 * Always disables the button; a null info leaves it untouched.
	 */
	public void updateButtonDisabled(AppInfo info, Button button) {
		if (info != null) {
			button.setEnabled(false);
			if ("0".equals(info.status)) {
				if (TextUtils.isEmpty(info.buttonText)) {
					button.setText(R.string.appcenter_more_app_free);
				} else {
					button.setText(info.buttonText);
				}
			} else if ("1".equals(info.status)
					|| "2".equals(info.status)) {
				button.setText(R.string.opened);
			} else {
				button.setText("");
			}
		}
	}

	/**
	 * Status "0" shows buttonText or the free label. For status "1", plugins and native apps show
	 * open, upgrade or download according to the file, the install flag and version. For status
	 * "2", the label becomes the install label when the package is present and download when it is
	 * not, with matching backgrounds unless doNotSetBg is set. Any other status leaves an empty,
	 * enabled button.
	 */
	public void updateButtonState(AppInfo info, Button button,
			boolean doNotSetBg) {

		if (info == null)
			return;

		String status = info.status;
		String type = info.appType;
		if ("0".equals(status)) {
			if (TextUtils.isEmpty(info.buttonText)) {
				button.setText(R.string.appcenter_more_app_free);
			} else {
				button.setText(info.buttonText);
			}
			button.setEnabled(true);

		} else if ("1".equals(status)) {
			if ("web".equals(type)) {
				button.setText(R.string.moreapp_open);
				button.setEnabled(true);
			} else if ("plugin".equals(type)) {
				if (!isPluginDownloadUrl(info)) {
					button.setText(R.string.moreapp_open);
				} else {
					String downloadPath = getDownloadPath(info);
					if (FileUtil2.exists(downloadPath)) {
						// Passing null is fine here: for a downloadable plugin needsUpgrade only
						// reads the downloaded file.
						if (needsUpgrade(info, null)) {
							button.setText(R.string.upgrade);
						} else {
							button.setText(R.string.moreapp_open);
						}
					} else {
						button.setText(R.string.download);
					}
				}
				button.setEnabled(true);
			} else if ("native".equals(type)) {
				if (info.installed) {
					button.setText(R.string.moreapp_open);
				} else {
					// Reaches here with installed false, yet an installed but older package still
					// shows upgrade.
					if (needsUpgrade(info, getInstalledPackages2())) {
						button.setText(R.string.upgrade);
					} else {
						button.setText(R.string.download);
					}
				}
				button.setEnabled(true);
			}
		} else if ("2".equals(status)) {
			if ("web".equals(type)) {
				button.setText(R.string.moreapp_install);
				if (!doNotSetBg) {
					button.setBackgroundResource(R.drawable.moreapp_install_btn);
					button.setTextColor(Color.WHITE);
				}
				button.setEnabled(true);
			} else if ("plugin".equals(type)) {
				if (!isPluginDownloadUrl(info)) {
					button.setText(R.string.moreapp_install);
					if (!doNotSetBg) {
						button.setBackgroundResource(R.drawable.moreapp_install_btn);
						button.setTextColor(Color.WHITE);
					}
				} else {
					String downloadPath = getDownloadPath(info);
					if (FileUtil2.exists(downloadPath)) {
						button.setText(R.string.moreapp_install);
						if (!doNotSetBg) {
							button.setBackgroundResource(R.drawable.moreapp_install_btn);
							button.setTextColor(Color.WHITE);

						}
					} else {
						button.setText(R.string.download);
						if (!doNotSetBg) {
							button.setBackgroundResource(R.drawable.moreapp_open_btn);
						}
					}
				}
				button.setEnabled(true);
			} else if ("native".equals(type)) {
				if (info.installed) {
					button.setText(R.string.moreapp_install);
					if (!doNotSetBg) {
						button.setBackgroundResource(R.drawable.moreapp_install_btn);
						button.setTextColor(Color.WHITE);
					}
				} else {
					button.setText(R.string.download);
					if (!doNotSetBg) {
						button.setBackgroundResource(R.drawable.moreapp_open_btn);
					}
				}
				button.setEnabled(true);
			}
		} else {
			button.setText("");
			button.setEnabled(true);
		}
	}

	public void saveAppConfig(SourceDynamic appConfig) {
		getStore().saveFcNotice(appConfig.id, appConfig);
	}
	
	public void clearAll(){
		getStore().clearFcNotices();
	}

	/**
	 * The config methods read the unread notices and the cache methods read the read ones;
	 * clearCache calls markAllNoticesRead, while clearAll calls clearFcNotices.
	 */
	public HashMap<String, SourceDynamic> getAppConfigs() {
		return getStore().getUnreadFcNotices();
	}

	public HashMap<String, SourceDynamic> getAppCaches() {
		return getStore().getReadFcNotices();
	}

	public void clearCache() {
		getStore().markAllNoticesRead();
	}

	public SourceDynamic getCurrentConfig() {
		return getStore().getLatestUnreadFcNotice();
	}

	public void notifyListenersSync() {
		List<NotiListener> list = MyApplication
				.getInstance().getListeners("LISTENER_APP_NOTI");
		// The listeners are copied first so that one adding or removing itself during a callback
		// does not disturb the loop. Each exception is swallowed so the remaining listeners are
		// still called.
		if (list != null && list.size() > 0) {
			List<NotiListener> temp = new ArrayList<NotiListener>();
			temp.addAll(list);
			for (int i = 0; i < temp.size(); i++) {
				try {
					((NotiListener) temp.get(i)).onAppNotiChanged();
				} catch (Exception e) {
					// NO NEED TO PRINT STACK
				}
			}
		}
	}

	public void notifyListenersUpdated(String appId, String remindJson) {
		// The reminder is saved before notifying, so listeners that read the store see the new
		// value.
		getStore().saveNoti(appId, remindJson);
		List<NotiListener> list = MyApplication
				.getInstance().getListeners("LISTENER_APP_NOTI");
		if (list != null && list.size() > 0) {
			List<NotiListener> temp = new ArrayList<NotiListener>();
			temp.addAll(list);
			for (int i = 0; i < temp.size(); i++) {
				try {
					((NotiListener) temp.get(i)).onAppNoti(appId,
							remindJson);
				} catch (Exception e) {
					// NO NEED TO PRINT STACK
				}
			}
		}
	}

	public void notifyListenersRemoved(String appId) {
		// The notice is deleted before listeners run, and MessageNotifier is refreshed last.
		getStore().deleteNoti(appId);
		List<NotiListener> list = MyApplication
				.getInstance().getListeners("LISTENER_APP_NOTI");
		if (list != null && list.size() > 0) {
			List<NotiListener> temp = new ArrayList<NotiListener>();
			temp.addAll(list);
			for (int i = 0; i < temp.size(); i++) {
				try {
					((NotiListener) temp.get(i)).onAppNotiRemoved(appId);
				} catch (Exception e) {
					// NO NEED TO PRINT STACK
				}
			}
		}

		MessageNotifier.getInstance().refresh();
	}

	public HashMap<String, AppNotice> getAppStatuses() {
		return getStore().getAllNotis();
	}

	private void launchOrInstall(final AppInfo appInfo,
			final Member userInfo, boolean finish) {

		PackageInfo packageInfo = getPackageInfo(appInfo);

		// No package, or no plugin file, shows the download dialog: confirm opens the detail page,
		// and cancel only finishes when asked to.
		if (packageInfo == null) {
			// need to download new package
			showConfirmDialog(appInfo, R.string.download_message,
					new FinishOnClickListener(finish),finish);
		} else {
			// On upgrade, cancel still launches the current package through UpgradeClickListener,
			// and the prompt time is recorded when the dialog is shown, not when it is answered.
			if (needsUpgrade(appInfo, getInstalledPackages2())) {
				// need to upgrade
				showConfirmDialog(appInfo, R.string.upgrade_message,
						new UpgradeClickListener(appInfo,
								packageInfo, userInfo, finish),finish);

				AppUpgradeCache.getInstance(context.getApplicationContext())
						.record(appInfo, System.currentTimeMillis());
			} else {
				// just open it
				startTargetActivity(appInfo, packageInfo, userInfo);
			}
		}
	}

	private boolean isPluginDownloadUrl(AppInfo appInfo) {
		boolean result = false;

		if (!TextUtils.isEmpty(appInfo.downloadUrl)) {
			int indexOfProtocal = appInfo.downloadUrl.indexOf("://");
			if (indexOfProtocal != -1) { // protocol exists
				if (!appInfo.downloadUrl.endsWith("://")
						&& !appInfo.downloadUrl.endsWith("/")) {
					int indexOfSlash = appInfo.downloadUrl.substring(
							indexOfProtocal + "://".length()).lastIndexOf("/");
					if (indexOfSlash != -1) { // slash after protocol exists
						// regarded as downloadable url
						result = true;
					}
				}
			}
		}

		return result;
	}

	private class FinishOnClickListener implements
			DialogInterface.OnClickListener {

		private boolean finishCurrentActivity;
		public FinishOnClickListener(boolean _finish) {
			finishCurrentActivity = _finish;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Casting context to Activity assumes the launcher was created with an Activity
			// whenever finish is true.
			if (finishCurrentActivity) {
				((Activity) context).finish();
			}
		}
	}

	private class UpgradeClickListener implements
			DialogInterface.OnClickListener {

		private AppInfo info;
		private PackageInfo packageInfo;
		private Member userInfo;
		private boolean finishCurrentActivity;

		public UpgradeClickListener(AppInfo _info, PackageInfo _info2,
				Member _info3, boolean _finish) {
			info = _info;
			packageInfo = _info2;
			userInfo = _info3;
			finishCurrentActivity = _finish;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// Bound to the upgrade dialog's cancel button, so declining the upgrade opens the
			// currently installed version.
			startTargetActivity(info, packageInfo, userInfo);
			if (finishCurrentActivity) {
				((Activity) context).finish();
			}
		}
	}

	private class OpenDetailClickListener implements
			DialogInterface.OnClickListener {

		private AppInfo appInfo;
		private boolean finishCurrentActivity;
		public OpenDetailClickListener(AppInfo _appInfo,boolean _finish) {
			appInfo = _appInfo;
			finishCurrentActivity = _finish;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				// Sets status "1" on the caller's own AppInfo before serializing it into the
				// "data" extra; failures are swallowed.
				appInfo.status = "1";
				Intent intent = new Intent(context,
						MoreAppDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", appInfo);
				intent.putExtras(bundle);
				context.startActivity(intent);
				if (finishCurrentActivity) {
					((Activity) context).finish();
				}
			} catch (Exception e) {
			}
		}
	}

	public String getDownloadPath(AppInfo info) {
		String downloadPath = "";
		if (TextUtils.isEmpty(info.downloadUrl)) {
			downloadPath = "";
		} else {
			int indexOfProtocal = info.downloadUrl.indexOf("://");
			if (indexOfProtocal == -1) {
				downloadPath = "";
			} else {
				if (info.downloadUrl.endsWith("://")) {
					downloadPath = "";
				} else if (info.downloadUrl.endsWith("/")) {
					downloadPath = "";
				} else {
					String urlPath = info.downloadUrl.substring(indexOfProtocal
							+ "://".length());
					int indexOfLastSlash = urlPath.lastIndexOf("/");
					if (indexOfLastSlash == -1) {
						downloadPath = "";
					} else {
						String filename = urlPath.substring(indexOfLastSlash);
						downloadPath = downloadDir + filename;
					}
				}
			}
		}
		// regard the part behind last slash as filename
		return downloadPath;
	}

	private void startTargetActivity(AppInfo info, PackageInfo packageInfo,
			Member userInfo) {
		ComponentName componentName = resolveComponent(info, packageInfo);

		// A null component starts nothing and keeps the notice; resolveComponent has already shown
		// a toast.
		if (componentName == null) {
			// error
		} else {
			// The plugin path needs a non-null packageInfo for the package name, which
			// launchOrInstall supplies. Both paths send the same extras: user fields, the
			// transaction key, both JSON strings and appid.
			if ("plugin".equals(info.appType) && isPluginDownloadUrl(info)) { // plugin
																						// type
				DLPluginManager pluginManager = DLPluginManager.getInstance(context);

				DLIntent dlIntent = new DLIntent(packageInfo.packageName,
						componentName.getClassName());
				dlIntent.putExtra("name", userInfo.name);
				dlIntent.putExtra("enter_code", userInfo.enterCode);
				dlIntent.putExtra("enter_id", userInfo.enterId);
				dlIntent.putExtra("mobile", userInfo.mobile);
				
				dlIntent.putExtra("key", info.appTransactKey);

				String persionInfoJsonStr = buildPersonInfoJson(userInfo);
				dlIntent.putExtra("persion_info", persionInfoJsonStr);

				String custParamStr = buildCustParam(info);
				dlIntent.putExtra("myapp_info", custParamStr);
				dlIntent.putExtra("appid", info.appId);

				pluginManager.startPluginActivity(context, dlIntent);

			} else {

				Intent intent = new Intent();
				intent.setComponent(componentName);

				intent.putExtra("name", userInfo.name);
				intent.putExtra("enter_code", userInfo.enterCode);
				intent.putExtra("enter_id", userInfo.enterId);
				intent.putExtra("mobile", userInfo.mobile);
				intent.putExtra("key", info.appTransactKey);

				String persionInfoJsonStr = buildPersonInfoJson(userInfo);
				intent.putExtra("persion_info", persionInfoJsonStr);

				String custParamStr = buildCustParam(info);
				intent.putExtra("myapp_info", custParamStr);
				intent.putExtra("appid", info.appId);

				// The new-task flag lets the start succeed when context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}

			notifyListenersRemoved(info.appId);
		}
	}

	private ComponentName resolveComponent(AppInfo info,
			PackageInfo packageInfo) {
		ComponentName componentName = null;
		// With no appLoadUrl, the first declared activity of the package is used; a missing
		// package or empty activity array shows a parameter error.
		if (TextUtils.isEmpty(info.appLoadUrl)) {
			if (packageInfo == null) {
				// error
				super.showToast(R.string.parameter_error);
				componentName = null;
			} else {
				ActivityInfo[] activities = packageInfo.activities;
				if (activities == null || activities.length == 0) {
					// error
					super.showToast(R.string.parameter_error);
					componentName = null;
				} else {
					componentName = new ComponentName(packageInfo.packageName,
							activities[0].name);
				}
			}
		} else {
			String className = "";
			if (info.appLoadUrl.indexOf("//") >= 0) {
				// xxxx://xxxx
				String temp = info.appLoadUrl.substring(info.appLoadUrl.indexOf("//")
						+ "//".length());
				if (temp.indexOf("/") >= 0) {
					className = temp.substring(temp.indexOf("/") + 1);
				} else {
					className = PluginActivityResolver.resolve(temp);
					if (TextUtils.isEmpty(className)) {
						super.showToast(R.string.appcenter_noplugin_activity_error);
						return null;
					}
				}

			} else {
				className = info.appLoadUrl.trim();
			}

			if (TextUtils.isEmpty(className)) {
				// error
				super.showToast(R.string.parameter_error);
				componentName = null;
			} else {
				if (packageInfo == null) {
					// the target activity is in the same package as host
					componentName = new ComponentName(
							context.getPackageName(), className);
				} else {
					// the target activity is from other package
					componentName = new ComponentName(
							packageInfo.packageName, className);
				}
			}
		}
		return componentName;
	}

	/**
	 * Null fields are dropped from the JSON by org.json; the username comes from AccountManager,
	 * not the Member.
	 */
	private String buildPersonInfoJson(Member userInfo) {
		JSONObject personInfoJson = new JSONObject();
		try {
			personInfoJson.put("name", userInfo.name);
			personInfoJson.put("enter_code", userInfo.enterCode);
			personInfoJson.put("mobile", userInfo.mobile);
			personInfoJson.put("enter_id", userInfo.enterId);
			personInfoJson.put("empid", userInfo.empId);
			personInfoJson.put("username", AccountManager.getInstance().getUsername());
			
		} catch (JSONException e) {
			LogUtil.error(AppConstants.LOG_TAG,
					e.getMessage(), e);
		}
		String personInfoJsonStr = personInfoJson.toString();
		return personInfoJsonStr;
	}

	private void showConfirmDialog(AppInfo appInfo, int message,
			DialogInterface.OnClickListener cancelListener,boolean finish) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(appInfo.appName);
		builder.setMessage(message);
		// Confirm always opens the detail page; only the cancel behaviour varies per caller.
		builder.setPositiveButton(R.string.confirm, new OpenDetailClickListener(
				appInfo,finish));
		builder.setNegativeButton(R.string.cancel, cancelListener);
		builder.show();
	}

	public void deletePluginFile(AppInfo info) {
		// Deletes the same file that findPackageInfo loads the plugin from.
		String downloadPath = getDownloadPath(info);
		FileUtil2.delete(downloadPath);
	}

	/**
	 * False for status "0", web apps and plugins without a downloadable URL, and when no package
	 * is found. Otherwise both versions are null-to-empty converted, and a negative compareVersion
	 * result with the installed version first and the offered version second means an upgrade is
	 * needed.
	 */
	public boolean needsUpgrade(AppInfo appInfo, List<PackageInfo> installedPackages) {
		boolean result = false;
		if (!"0".equals(appInfo.status)
				&& !"web".equals(appInfo.appType)) {
			if (!"plugin".equals(appInfo.appType)
					|| isPluginDownloadUrl(appInfo)) {
				PackageInfo packageInfo = findPackageInfo(appInfo, installedPackages);
				if (packageInfo != null) {
					if (AppClickHandler.compareVersion(StringUtils2.nullToEmpty(packageInfo.versionName),
							StringUtils2.nullToEmpty(appInfo.appVersion)) < 0) {
						// need to update
						result = true;
					}
				}
			}
		}
		return result;
	}
}
