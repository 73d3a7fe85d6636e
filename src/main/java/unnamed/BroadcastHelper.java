package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;

import com.ralreno.oncon.activity.LoginActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.app.sip.util.NetworkChangeReceiver;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.AppStatusService;
import com.ralreno.oncon.service.MyJobService;
import com.ralreno.oncon.service.SynService;
import com.ralreno.oncon.service.SyncPersonalContactService;
import com.ralreno.onloc.OnLocUtils;
import com.ralreno.onloc.receiver.LocFGService;
import com.ralreno.onloc.receiver.NetCheckReceiver;
import com.ralreno.onloc.receiver.OnLocReceiver;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用级的动作：登录后启动各服务与同步、应用内广播、界面跳转的 Intent、退出时的清理。
 */
public class BroadcastHelper {

    /** 应用内广播 */
    public static final String ACTION_LOGIN = "com.ralreno.oncon.action.LOGIN";
    public static final String ACTION_LOGOUT = "com.ralreno.oncon.action.LOGOUT";
    public static final String ACTION_SYNC = "com.ralreno.oncon.action.SYNC";
    public static final String ACTION_ENCRYPT_INFO = "com.ralreno.oncon.action.ENCRYPT_INFO";

    /** 定时同步的间隔 */
    private static final long SYNC_INTERVAL = AlarmManager.INTERVAL_HOUR;
    /** 保活定时任务的 id */
    private static final int KEEP_ALIVE_JOB = 1;

    public static String questionsUrl = "http://help.example/oncon/faq.html";
    public static String adviceUrl = "http://help.example/oncon/advice.html";

    private static BroadcastReceiver netReceiver;
    private static BroadcastReceiver locReceiver;
    private static BroadcastReceiver netChangeReceiver;

    private static Context app() {
        return MyApplication.getInstance();
    }

    // ------------------------------------------------------------------ 广播

    public static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        send(context, intent);
    }

    /** 外勤账号已开通：让定位服务马上定一次位 */
    public static void send(Context context) {
        send(context, new Intent(OnLocReceiver.LOC_ACTION));
    }

    public static void sendBroadcast(Context context) {
        send(context);
    }

    public static void sendUpdate(Context context) {
        send(context);
    }

    public static void notifyChange(Context context) {
        send(context);
    }

    public static void notifyAccountReady(Context context) {
        send(context);
    }

    public static void getWonlocDespnonse(Context context) {
        send(context);
    }

    public static void sendOpenAccountBroadcast(Context context) {
        send(context);
    }

    public static void notifyLogin(Context context) {
        send(context, new Intent(ACTION_LOGIN));
    }

    public static void sendLogoutBroadcast(Context context) {
        send(context, new Intent(ACTION_LOGOUT));
    }

    public static void sendSyncBroadcast() {
        send(app(), new Intent(ACTION_SYNC));
    }

    /** 启动时带来的加密信息：解密后在应用内广播（extra "info"） */
    public static void handleEncryptInfo(String encryptInfo) {
        String info = CryptoUtils.decrypt(encryptInfo, OnconServiceClient.appSecret);
        if (info.length() > 0) {
            send(app(), new Intent(ACTION_ENCRYPT_INFO).putExtra("info", info));
        }
    }

    // ------------------------------------------------------------------ 接收器

    /** 登记网络变化和外勤定时定位的接收器（应用范围内，一次） */
    public static synchronized void registerReceivers(Context context) {
        Context c = context.getApplicationContext();
        if (netReceiver == null) {
            netReceiver = new NetCheckReceiver();
            c.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetworkChangeReceiver();
            c.registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (locReceiver == null) {
            locReceiver = new OnLocReceiver();
            IntentFilter filter = new IntentFilter(OnLocReceiver.LOC_ACTION);
            filter.addAction(OnLocReceiver.ZERO_POINT_ACTION);
            filter.addAction(OnLocReceiver.SCHEDULED_SCANNING_ACTION);
            filter.addAction(OnLocReceiver.BROAD_ONCON_APP_MSG);
            c.registerReceiver(locReceiver, filter);
        }
    }

    public static synchronized void unregisterReceivers() {
        Context c = app();
        try {
            if (netReceiver != null) {
                c.unregisterReceiver(netReceiver);
            }
            if (locReceiver != null) {
                c.unregisterReceiver(locReceiver);
            }
            if (netChangeReceiver != null) {
                c.unregisterReceiver(netChangeReceiver);
            }
        } catch (IllegalArgumentException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        netReceiver = null;
        locReceiver = null;
        netChangeReceiver = null;
    }

    /** 网络恢复时同步一次 */
    public static void onNetworkChanged(Context context) {
        if (NetworkChecker.isNetworkAvailable(context) && AccountManager.getInstance().getUsername().length() > 0) {
            startSyncService();
        }
    }

    // ------------------------------------------------------------------ 服务与同步

    public static void startLocationService() {
        OnLocUtils.startLocFGService();
    }

    /** 保活：应用状态服务（前台服务），定时任务（MyJobService）重新登记接收器 */
    public static void startKeepAlive() {
        Context c = app();
        c.startService(new Intent(c, AppStatusService.class));
        JobScheduler scheduler = (JobScheduler) c.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(KEEP_ALIVE_JOB, new ComponentName(c, MyJobService.class))
                .setPeriodic(AlarmManager.INTERVAL_FIFTEEN_MINUTES).build());
    }

    public static void startSyncService() {
        startSync(false, true);
    }

    /** 启动同步服务 */
    public static void startSync(boolean needAlert, boolean needMoreUpdateAlert) {
        Intent intent = new Intent(app(), SynService.class);
        intent.putExtra("isNeedAlert", needAlert);
        intent.putExtra("isNeedMoreUpdateAlert", needMoreUpdateAlert);
        app().startService(intent);
    }

    /** 全量同步（本账号还没同步过） */
    public static void startMainSync() {
        AccountManager.getInstance().setSyncTime("0");
        startSyncService();
    }

    /** 个人通讯录（手机联系人）的备份同步 */
    public static void startContactSync() {
        app().startService(new Intent(app(), SyncPersonalContactService.class));
    }

    public static void stopContactSync() {
        app().stopService(new Intent(app(), SyncPersonalContactService.class));
    }

    /** 手机里有联系人：下一次为全量同步，开始同步个人通讯录 */
    public static void sendContactsReady() {
        AccountManager.getInstance().setSyncTime("0");
        startContactSync();
    }

    public static void startContactSyncOnce() {
        startSyncService();
    }

    public static void startEnterpriseSync() {
        startSyncService();
    }

    public static void syncContacts() {
        startContactSync();
    }

    public static void syncEnterpriseContacts(boolean force) {
        if (force) {
            AccountManager.getInstance().setSyncTime("0");
        }
        startSyncService();
    }

    public static void sendRefresh(boolean force) {
        syncEnterpriseContacts(force);
    }

    /** 切换了企业：重新取企业列表（通知 LISTENER_SYNC_COMPANYLIST），全量同步新企业的通讯录 */
    public static void sendOrgChanged() {
        OrgCacheHelper.startSync();
        syncEnterpriseContacts(true);
    }

    public static void initSync() {
        startSyncService();
    }

    public static void prepare() {
        registerReceivers(app());
    }

    public static void refresh() {
        startSyncService();
    }

    private static PendingIntent syncAlarm() {
        Intent intent = new Intent(app(), SynService.class);
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getService(app(), 0, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** 每小时同步一次 */
    public static void startSyncTimer() {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + SYNC_INTERVAL, SYNC_INTERVAL,
                    syncAlarm());
        }
    }

    /** 停止定时同步，注销接收器 */
    public static void release() {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(syncAlarm());
        }
        unregisterReceivers();
    }

    public static void clear() {
        release();
    }

    public static void stopServices() {
        Context c = app();
        c.stopService(new Intent(c, SynService.class));
        c.stopService(new Intent(c, SyncPersonalContactService.class));
        c.stopService(new Intent(c, AppStatusService.class));
        c.stopService(new Intent(c, LocFGService.class));
    }

    // ------------------------------------------------------------------ 退出与清理

    public static void cancelNotifications() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /** 退出登录：会话失效并通知 */
    public static void logoutAccount() {
        AccountManager.getInstance().logout();
        sendLogoutBroadcast(app());
    }

    public static void clearSession() {
        AccountManager.getInstance().logout();
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil2.deleteAll(child);
            }
        }
    }

    /** 清空缓存目录 */
    public static void clearCache() {
        deleteChildren(app().getCacheDir());
        deleteChildren(new File(FriendCircleConstants.CACHE_DIR));
    }

    public static void clearCaches() {
        clearCache();
    }

    /** 清掉本账号的资料 */
    public static void clearUserData() {
        AccountManager.getInstance().clearUserInfo();
    }

    /** 清空应用的偏好设置（账号保存在单独的文件里，不受影响） */
    public static void clearPreferences() {
        Context c = app();
        c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** 关闭并删除本账号的数据库 */
    public static void clearDatabase() {
        String name = AccountManager.getInstance().getDbName();
        DatabaseManager.getInstance().closeAll();
        if (name.length() > 0) {
            app().deleteDatabase(name);
        }
    }

    public static void clearLocalData(Context context) {
        clearCaches();
        clearUserData();
    }

    /** 关掉所有界面，结束进程 */
    public static void exitApp() {
        MyApplication.getInstance().activityManager.finishAll();
        Process.killProcess(Process.myPid());
    }

    /** 重新启动应用 */
    public static void restartProcess() {
        Context c = app();
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            c.startActivity(intent);
        }
        Process.killProcess(Process.myPid());
    }

    // ------------------------------------------------------------------ 界面

    private static Intent mainIntent(Context context) {
        Intent intent = new Intent().setClassName(context, MyApplication.mainActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent getMainIntent(Context context) {
        return mainIntent(context);
    }

    /** 到主界面的 Intent（可带 ActivityWillSwitch 指定切到哪一页） */
    public static Intent createIntent(Context context) {
        return getMainIntent(context);
    }

    public static Intent createMainIntent(Context context) {
        return mainIntent(context);
    }

    public static Intent getHomeIntent(Context context) {
        return mainIntent(context);
    }

    public static Intent getBackIntent(Context context) {
        return mainIntent(context);
    }

    public static Intent getLoginIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent createLoginIntent(Context context) {
        return getLoginIntent(context);
    }

    /** 返回键：回到桌面，应用留在后台 */
    public static void backToHome(Activity activity) {
        activity.moveTaskToBack(true);
    }

    public static void handleBackKey(Activity activity) {
        backToHome(activity);
    }

    /** 意见反馈 */
    public static void openAdvice(Activity activity) {
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", adviceUrl));
    }

    /** 常见问题 */
    public static void showQuestions(Activity activity) {
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", questionsUrl));
    }

    // ------------------------------------------------------------------ 其他

    /** 本应用的包名 */
    public static String getNetworkName(Context context) {
        return context.getPackageName();
    }

    /** 前台应用的包名 */
    public static String getTopPackageName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo p : processes) {
                    if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && p.pkgList != null && p.pkgList.length > 0) {
                        return p.pkgList[0];
                    }
                }
            }
        }
        return context.getPackageName();
    }

    /** 保存服务地址（名称 → 地址） */
    public static void saveNetAddress(HashMap<String, String> addresses) {
        SharedPreferences.Editor editor = app().getSharedPreferences("net_address", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : addresses.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
