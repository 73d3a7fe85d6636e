package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralreno.oncon.application.MyApplication;

/**
 * 网络状态检查，以及与网络相关的几个功能开关（分组、签到时的定位与 IP 校验）。
 * 开关保存在 SharedPreferences "network_checker" 中。
 */
public class NetworkChecker {

    /**
     * File name of the stored switches; renaming it drops every saved value.
     */
    private static final String PREFS = "network_checker";

    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Null when no network is active or the service is unavailable.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static NetworkInfo info(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getNetworkInfo(type);
    }

    /**
     * True only when connected; a network still connecting does not count.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo ni = activeInfo(context);
        return ni != null && ni.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** 当前网络类型："wifi"、"2g"、"3g"、"4g"、"5g"，无网络时为 "" */
    public static String getNetworkType() {
        Context context = MyApplication.getInstance();
        // Uses the application context, so this also works without an activity.
        NetworkInfo ni = activeInfo(context);
        if (ni == null || !ni.isConnected()) {
            return "";
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected non-Wi-Fi network is sorted by subtype. Subtypes not listed, including
        // NETWORK_TYPE_UNKNOWN, give "3g".
        switch (ni.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            // The constant is inlined at compile time, so older devices simply never report this
            // subtype.
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }

    /** GPS 或网络定位是否打开 */
    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable(context);
    }

    public boolean isAvailable() {
        return isNetworkAvailable(context);
    }

    public boolean isConnected() {
        return isNetworkAvailable(context);
    }

    /** 正在连接或已连接 */
    public boolean isConnecting() {
        NetworkInfo ni = activeInfo(context);
        // Also true while a connection is still being set up, unlike isConnected.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public boolean isWifiConnected() {
        // Checks the Wi-Fi network itself rather than the active one, so this can be true while
        // another network is the default.
        NetworkInfo ni = info(context, ConnectivityManager.TYPE_WIFI);
        return ni != null && ni.isConnected();
    }

    public boolean isWifiAvailable() {
        return isWifiConnected();
    }

    public boolean isMobileConnected() {
        NetworkInfo ni = info(context, ConnectivityManager.TYPE_MOBILE);
        return ni != null && ni.isConnected();
    }

    public boolean isMobileAvailable() {
        return isMobileConnected();
    }

    public boolean checkMobileNetStatus() {
        return isMobileConnected();
    }

    /** 自动下载只在 WiFi 下进行 */
    public boolean isAllowed() {
        return isWifiConnected();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 用户分组功能是否开放 */
    public boolean isUserGroupOpen() {
        // The group switches and the IP check default to off until a value is stored.
        return prefs().getBoolean("user_group_open", false);
    }

    /** 群访客功能是否开放 */
    public boolean isGroupGuestOpen() {
        return prefs().getBoolean("group_guest_open", false);
    }

    /** 签到时上报本机 IP */
    public boolean isIpCheckEnabled() {
        return prefs().getBoolean("ip_check", false);
    }

    /** 签到时必须有定位 */
    public boolean isLocationCheckEnabled() {
        // The location check defaults to on when nothing is stored.
        return prefs().getBoolean("location_check", true);
    }

    /** 能否查看通讯录成员的资料（平台下发，默认可以） */
    public boolean hasReadRight() {
        // With nothing stored, members can be viewed but not in full.
        return prefs().getBoolean("contact_read_right", true);
    }

    /** 能否查看通讯录成员的全部资料 */
    public boolean hasFullRight() {
        return prefs().getBoolean("contact_full_right", false);
    }

    /** 保存平台下发的通讯录查看权限 */
    public void setRights(boolean read, boolean full) {
        // Both rights are written in one edit. apply() saves asynchronously, so a read right after
        // sees the new values, but the disk write may lag.
        prefs().edit().putBoolean("contact_read_right", read).putBoolean("contact_full_right", full).apply();
    }
}
