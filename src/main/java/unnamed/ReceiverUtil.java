package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralreno.oncon.activity.ModifyBindMobileActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.SyncPersonalContactService;

/**
 * 接收器的登记与注销、广播、登录后的准备与同步（多数交给 BroadcastHelper）。
 */
public class ReceiverUtil {

    private static Context app() {
        return MyApplication.getInstance();
    }

    // ------------------------------------------------------------------ 接收器与广播

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        register(context, receiver, filter);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }

    /** 应用范围的接收器（网络变化、外勤定位） */
    public static void registerReceivers() {
        BroadcastHelper.registerReceivers(app());
    }

    public static void registerReceiver(Context context) {
        BroadcastHelper.registerReceivers(context);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        BroadcastHelper.send(context, intent);
    }

    public static void sendBroadcast(Intent intent) {
        BroadcastHelper.send(app(), intent);
    }

    public static void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void close(Cursor cursor) {
        BroadcastHelper.closeCursor(cursor);
    }

    public static void closeCursor(Cursor cursor) {
        BroadcastHelper.closeCursor(cursor);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    // ------------------------------------------------------------------ 初始化

    /** 登记应用范围的接收器 */
    public static void init() {
        BroadcastHelper.registerReceivers(app());
    }

    public static void init(Context context) {
        BroadcastHelper.registerReceivers(context);
    }

    public static void initNetwork() {
        BroadcastHelper.registerReceivers(app());
    }

    /** 本账号数据库 */
    public static void initDatabase() {
        DatabaseManager.getInstance().getDatabase(AccountManager.getInstance().getDbName());
    }

    /** 日志记当前用户 */
    public static void initLogs() {
        AnalyticsConfig.userId = AccountManager.getInstance().getUsername();
    }

    /** 推送：定时同步 */
    public static void initPush() {
        BroadcastHelper.startSyncTimer();
    }

    public static void clearCache() {
        BroadcastHelper.clearCache();
    }

    // ------------------------------------------------------------------ 登录后的准备与同步

    public static void beginSync() {
        BroadcastHelper.startSyncService();
    }

    /** 下一次同步为全量同步 */
    public static void setForceSync(boolean force) {
        if (force) {
            AccountManager.getInstance().setSyncTime("0");
        }
    }

    public static void resetSyncState() {
        AccountManager.getInstance().setSyncTime("0");
        AccountManager.getInstance().setLasttime("0");
    }

    public static void prepareAccount() {
        initDatabase();
        initLogs();
    }

    public static void prepareContacts() {
        BroadcastHelper.startContactSync();
    }

    public static void prepareContactSync() {
        MyApplication.getInstance().settings.setSyncAnchor("0");
        BroadcastHelper.startContactSync();
    }

    public static void prepareGroups() {
        BroadcastHelper.startSyncService();
    }

    public static void prepareConversations() {
        BroadcastHelper.startSyncService();
    }

    public static void prepareSettings() {
        BroadcastHelper.registerReceivers(app());
    }

    public static void prepareApps() {
        BroadcastHelper.startSyncService();
    }

    public static void syncBindPhone() {
        BroadcastHelper.startMainSync();
    }

    public static void uploadLocalContacts() {
        BroadcastHelper.startMainSync();
    }

    public static void syncLocalContacts(boolean needAlert, boolean needMoreUpdateAlert) {
        BroadcastHelper.startSync(needAlert, needMoreUpdateAlert);
    }

    /** 个人通讯录的备份同步 */
    public static void syncPersonalContact() {
        app().startService(new Intent(app(), SyncPersonalContactService.class));
    }

    public static void syncPersonalContacts() {
        syncPersonalContact();
    }

    // ------------------------------------------------------------------ 界面

    public static Intent getMainIntent(Context context) {
        return BroadcastHelper.getMainIntent(context);
    }

    public static Intent getHomeIntent(Context context) {
        return BroadcastHelper.getMainIntent(context);
    }

    public static Intent createMainIntent(Context context) {
        return BroadcastHelper.getMainIntent(context);
    }

    /** 绑定手机号 */
    public static Intent createBindPhoneIntent(Context context) {
        return new Intent(context, ModifyBindMobileActivity.class);
    }

    /** 意见反馈 */
    public static void showAdvice(Activity activity) {
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", BroadcastHelper.adviceUrl));
    }

    /** 客服：与服务号聊天 */
    public static void openCustomService(Context context) {
        Intent intent = new Intent(context, IMMessageListActivity.class);
        intent.putExtra("data", DisplayNameResolver.messageCenterNumber2);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 启动时带来的加密信息 */
    public static void handleEncryptInfo(String encryptInfo) {
        BroadcastHelper.handleEncryptInfo(encryptInfo);
    }
}
