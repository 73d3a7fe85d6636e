/*
 * Turns the server's update info into user feedback, a download or an install. handleUpdateAction
 * compares the stored UpdateInfo with AppConstants.appVersion. Mode 0, the user's own check, ends
 * in a toast, the update dialog or a direct install of a complete earlier download. Mode 1 acts
 * only on a newer version, by downloading or prompting. Most dialogs and toasts are requested by
 * broadcasting the update action intent with ALERTTYPE extras rather than shown here. One
 * process-wide instance holds the info, the download file and the notification objects, so
 * setUpdateInfo must run before handleUpdateAction.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.Arrays;

public class AppUpdateManager {
    final public static String tag = AppUpdateManager.class.getSimpleName();
    private static AppUpdateManager instance = null;
    /**
     * Built along with the instance. In mode 1 it must allow the download together with the
     * auto-download setting, or the user is prompted instead.
     */
    private static NetworkChecker downloadPolicy = null;
    
    Notification notification;
    private NotificationManager notificationManager;
    PendingIntent pendingIntent;

    /**
     * Read by showDownloadNotification, which rounds it onto a 0–100 progress bar, so 42.6 shows
     * as 43.
     */
    double progress;
    File apkFile;
    private boolean suppressed = false;

    Context context;
    private UpdateInfo updateInfo;
    FileDownloader downloader;
    Handler progressHandler = new DownloadProgressHandler(this);
    
    private AppUpdateManager(Context context) {
        downloader = new FileDownloader();
        this.context = context;
    }
    
    /**
     * Creates the one instance and its NetworkChecker from the first caller's context. Later
     * contexts are ignored, so the first one is kept for string lookups and broadcasts;
     * UpdateChecker passes the application context.
     */
    public static AppUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppUpdateManager(context);
            downloadPolicy = new NetworkChecker(context);
        }
        return instance;
    }

    public boolean hasUpdateInfo() {
        return this.updateInfo != null;
    }
    
    public void setUpdateInfo(UpdateInfo info) {
        this.updateInfo = info;
    }
    
    /**
     * Expects the info and localFilePath extras that mode 1 of handleUpdateAction puts on the
     * intent. A file counts as complete only if it exists, is non-empty and has exactly the size
     * the config stored for that version. In that case a confirm dialog on the current activity
     * offers the install; otherwise the regular update dialog is broadcast. Any exception is
     * caught and nothing is shown.
     */
    private void promptInstall(Intent intent) {
        try {
            UpdateInfo info =  (UpdateInfo)intent.getSerializableExtra("info");
            String localFilePath = intent.getStringExtra("localFilePath");
            File file = new File(localFilePath);
            if(file.exists() && file.length() > 0 && file.length() == MyApplication.getInstance().config.getFileSize(info.getVersion())){
                new AlertDialog.Builder(MyApplication.getInstance().activityManager.getCurrentActivity()).setTitle(MyApplication.getInstance().getString(R.string.memo))
                .setPositiveButton(MyApplication.getInstance().getString(R.string.confirm),new InstallConfirmListener(this,file))
                .setNegativeButton(MyApplication.getInstance().getString(R.string.cancel), new InstallCancelListener(this))
                .setMessage(MyApplication.getInstance().getString(R.string.app_upd_downfinish)).show();
            }else{
                showUpdateDialog(intent);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Mode 0 is the user-requested check, where a missing, empty or unchanged version gets a
     * toast. Mode 1 acts only on a strictly newer server version. Other modes do nothing.
     */
    public void handleUpdateAction(int mode) {
        Intent updateIntent = new Intent("com.ralreno.rhtx.action.APPUPDATE");
        String appVersionNumber = AppConstants.appVersion;
        switch (mode) {
            case 0: // 手动检查
            		if (updateInfo == null) {
            		    showNetworkTimeoutToast(updateIntent);
            		} else if (TextUtils.isEmpty(updateInfo.getVersion())
                          || TextUtils.isEmpty(updateInfo.getUrl())
                          || appVersionNumber.equals(updateInfo.getVersion())) {
                    showNoUpdateToast(updateIntent);
                } else {
            		    // The local copy is named downloadDir + version + last URL segment, so
            		    // version 2.1.0 and .../app.apk give downloadDir + "2.1.0app.apk". This
            		    // matches the name downloadApk writes for a lowercase extension, which is
            		    // how an earlier download is found again.
            		    String localFilePath = DownloadDirs.downloadDir+updateInfo.getVersion()+updateInfo.getUrl().substring(updateInfo.getUrl().lastIndexOf("/")+1);
            		    if("".equals(localFilePath)){
            		        showUpdateDialog(updateIntent);
            		    }else{
            		        File file = new File(localFilePath);
                        // Only an exact match with the size recorded for this version installs
                        // directly; a partial or stale file leads to the update dialog.
                        if(file.exists() && file.length() > 0 && file.length() == MyApplication.getInstance().config.getFileSize(updateInfo.getVersion())){
                            installApk(file);
                        }else {
                            showUpdateDialog(updateIntent);
                        }
            		    }
          	    }
                break;
            case 1:
                if (updateInfo == null || StringUtils2.isEmpty(updateInfo.getVersion()) || appVersionNumber.equals(updateInfo.getVersion())) {
                    return;
                }
                // Both versions are split at their first two dots, e.g. 2.10.3 into 2, 10 and 3,
                // with anything after the second dot left in the last part. A version with fewer
                // than two dots makes substring throw out of this method.
                String verA = updateInfo.getVersion();
                String upperA = verA.substring(0, verA.indexOf("."));
                verA = verA.substring(verA.indexOf(".") + 1);
                String upperB = verA.substring(0, verA.indexOf("."));
                String upperC = verA.substring(verA.indexOf(".") + 1);
                verA = new String(appVersionNumber);
                String oldUpperA = verA.substring(0, verA.indexOf("."));
                verA = verA.substring(verA.indexOf(".") + 1);
                String oldUpperB = verA.substring(0, verA.indexOf("."));
                String oldUpperC = verA.substring(verA.indexOf(".") + 1);
                
                updateIntent.putExtra("appversion", updateInfo.getVersion());
                updateIntent.putExtra("url", updateInfo.getUrl());
                updateIntent.putExtra("info", updateInfo);
                String localFilePath = DownloadDirs.downloadDir+updateInfo.getVersion()+updateInfo.getUrl().substring(updateInfo.getUrl().lastIndexOf("/")+1);
                updateIntent.putExtra("localFilePath", localFilePath);
                
                // The parts are compared as numbers when both are numeric, otherwise as strings.
                if (compareVersionPart(upperA, oldUpperA) > 0) {
                    // Downloading without asking needs both the auto-download setting and the
                    // network policy; if either says no, the user is prompted.
                    if (MyApplication.getInstance().config.isAutoDownload()
                        && downloadPolicy.isAllowed()) {
                        startDownload(updateInfo.getUrl());
                    } else {
                        promptInstall(updateIntent);
                    }
                } else if (compareVersionPart(upperA, oldUpperA) == 0) {
                    // E.g. server 2.10.0 against running 2.9.5: the majors are equal and 10 beats
                    // 9 numerically, so this branch runs. String order would rank "10" below "9".
                    if (compareVersionPart(upperB, oldUpperB) > 0) {
                        if (MyApplication.getInstance().config.isAutoDownload()
                            && downloadPolicy.isAllowed()) {
                            startDownload(updateInfo.getUrl());
                        } else {
                            promptInstall(updateIntent);
                        }
                    } else if (compareVersionPart(upperB, oldUpperB) == 0) {
                        if (compareVersionPart(upperC, oldUpperC) > 0) {
                            if (MyApplication.getInstance().config.isAutoDownload()
                                && downloadPolicy.isAllowed()) {
                                startDownload(updateInfo.getUrl());
                            } else {
                                promptInstall(updateIntent);
                            }
                        }
                    }
                }
                
                break;
            default:
                break;
        }
    }
    
    /**
     * Sends nothing when updateInfo is null. ALERT_INFO tells this dialog apart from the
     * no-SD-card and unknown-sources alerts built in downloadApk and installApk.
     */
    private void showUpdateDialog(Intent updateIntent) {
        if(updateInfo!=null){
            updateIntent.putExtra("ALERTTYPE", "alertdialog");
            updateIntent.putExtra("CANCELABLE", "true");
            updateIntent.putExtra("UPDATE_TITLE",context.getString(R.string.update_dialog_title));
            updateIntent.putExtra("ALERT_INFO","bUpdateAlert");
            updateIntent.putExtra("UPDATE_CONTENT", updateInfo.getContent());
            updateIntent.putExtra("UPDATE_URL", updateInfo.getUrl());
            BroadcastHelper.send(context, updateIntent);
        }
    }
    
    public void showNoUpdateToast(Intent updateIntent) {
        updateIntent.putExtra("ALERTTYPE", "toast");
        updateIntent.putExtra("UPDATE_CONTENT", context.getString(R.string.update_noupdate));
        BroadcastHelper.send(context, updateIntent);
    }
    
    private void showNetworkTimeoutToast(Intent updateIntent) {
        updateIntent.putExtra("ALERTTYPE", "toast");
        updateIntent.putExtra("UPDATE_CONTENT", context.getString(R.string.update_networktimeout));
        BroadcastHelper.send(context, updateIntent);
    }

    public void startDownload(final String url) {
        new Thread(new DownloadRunnable(this, url)).start();
    }

    /**
     * Without mounted external storage, a non-cancelable alert is broadcast and nothing is
     * downloaded; a URL that is not http or https is ignored without feedback. Otherwise the
     * shared downloader gets the target path, the URL, a 50 KB buffer and a DownloadCallback, and
     * downloads keyed by the update version. Exceptions are logged, and MyApplication.updating is
     * cleared in finally once downloadWithKey returns or throws.
     */
    void downloadApk(String url) {
        String sdcardState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            Intent updateIntent = new Intent("com.ralreno.rhtx.action.APPUPDATE");
            updateIntent.putExtra("ALERTTYPE", "alertdialog");
            updateIntent.putExtra("CANCELABLE", "false");
            updateIntent.putExtra("UPDATE_TITLE", context.getString(R.string.update_dialog_title));
            updateIntent.putExtra("ALERT_INFO", "noSdKardAlert");
            updateIntent.putExtra("UPDATE_CONTENT", context.getString(R.string.update_nosdcard));
            updateIntent.putExtra("UPDATE_URL", "");
            BroadcastHelper.send(context, updateIntent);
        } else if (URLUtil.isNetworkUrl(url)) {
            try {
                new HttpConnectionHelper().connect(url, "get");
                // E.g. .../app-release.APK gives extension apk and name app-release, so the file
                // becomes downloadDir + version + app-release.apk.
                String fileExt = url.substring(url.lastIndexOf(".") + 1, url.length()).toLowerCase();
                String fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                fileName = DownloadDirs.downloadDir+updateInfo.getVersion()+fileName+"."+fileExt;
                this.apkFile = new File(fileName);
                MyApplication.downloadPending = false;
                this.downloader.path = fileName;
                this.downloader.url = url;
                this.downloader.bufferSize = 50 * 1024;
                this.downloader.listener = new DownloadCallback(this, fileName);
                this.downloader.downloadWithKey(this.updateInfo.getVersion());
            } catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            } finally {
                MyApplication.updating = false;
            }
        }
    }

    /**
     * Builds and posts a fresh notification on each call. The fixed id 3023 makes every post
     * replace the last one, and cancelDownloadNotification removes it by the same id. The manager
     * and the immutable PendingIntent, which targets a service with the update action, are created
     * on first use and then reused.
     */
    void showDownloadNotification(String text) {
        Intent intent = new Intent("com.ralreno.rhtx.action.APPUPDATE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("ALERTTYPE", "notification");
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        
        if (pendingIntent == null) {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
        builder.setSmallIcon(R.drawable.oncon_download_icon)
        .setContentText(text)
        .setProgress(100, (int)Math.round(progress), false)
        .setContentIntent(pendingIntent);
        
        notification = builder.build();
        notificationManager.notify(3023, notification);
    }
    
    final void cancelDownloadNotification() {
        if(notificationManager != null){
            notificationManager.cancel(3023);
        }
    }
    
    /**
     * The file path goes into APP_INFOS preferences before any check, even if the install then
     * stops. When the non-market install setting reads 0 (the default here if unset), a cancelable
     * alert is broadcast instead. Otherwise ACTION_VIEW starts only if a MIME type was found and
     * isSignedLikeThisApp passes, and the download notification is cleared just before.
     */
    void installApk(File file){
        try {
            if (null != file && file.exists()) {
                context.getSharedPreferences("APP_INFOS", Context.MODE_PRIVATE).edit()
                    .putString("DOWNLOADFILEPATH", file.getAbsolutePath())
                    .commit();

                if(Settings.Secure.getInt(context.getContentResolver(),Settings.Secure.INSTALL_NON_MARKET_APPS, 0)==0){
                    Intent updateIntent = new Intent("com.ralreno.rhtx.action.APPUPDATE");
                    updateIntent.putExtra("ALERTTYPE", "alertdialog");
                    updateIntent.putExtra("CANCELABLE","true");
                    updateIntent.putExtra("ALERT_INFO","unknownAppAlert");
                    updateIntent.putExtra("UPDATE_TITLE", context.getString(R.string.update_dialog_title));
                    updateIntent.putExtra("UPDATE_CONTENT",context.getString(R.string.update_cannotinstall));
                    BroadcastHelper.send(context, updateIntent);
                }else{
                    Intent i = new Intent();
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setAction(android.content.Intent.ACTION_VIEW);
                    String mimeType = getMimeType(file);
                    if (mimeType != null && isSignedLikeThisApp(file)) {
                        i.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), mimeType);
                        cancelDownloadNotification();
                        context.startActivity(i);
                    }
                }
            }
        } catch (Exception e) 
        {
            Log.e(AppConstants.TAG, e.getMessage(), e); 
        }
    }
    
    /**
     * True only if the archive parses, has at least one signature, declares this app's package
     * name, and carries a signature array equal, element by element in order, to the installed
     * app's. A lookup failure gives false.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String getMimeType(File f) {
        String type = null;
        if (null != f && f.exists()) {
            String fName = f.getName();
            String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

            if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                    || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
                type = "audio"; // 音频
            } else if (end.equals("3gp") || end.equals("mp4")) {
                type = "video"; // 视频
            } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                    || end.equals("jpeg") || end.equals("bmp")) {
                type = "image"; // 图片
            } else if (end.equals("apk")) { // android package
                type = "application/vnd.android.package-archive";
            } else {
                type = "*"; // 其他未知的类型
            }

            if (!end.equals("apk")) {
                type += "/*";
            }
        }
        return type;
    }
    
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Numeric order when both parts parse as ints, so "10" vs "9" is positive. If either fails,
     * String.compareTo decides, so "1a" vs "1" is positive because it is longer.
     */
    private static int compareVersionPart(String a, String b) {
        try {
            return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
