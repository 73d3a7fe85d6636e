/*
 * Static helpers that read device, network, storage and permission state through Android system
 * services and return it as the small numeric or string codes used in log records. Two static
 * fields hold shared state: getNetworkKind writes networkName as a side effect, and signalStrength
 * is written by the listener that listenSignalStrength registers. A reader of either field gets
 * whatever the most recent call or callback left there.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class DeviceUtils {
	
	/**
	 * Null until getNetworkKind runs, and set back to null when that call finds no usable network.
	 */
	public static String networkName;
	
	/**
	 * Stays 0 until a listener registered by listenSignalStrength reports a value.
	 */
	public static int signalStrength = 0;

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    // 操作系统版本
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取网络类型
     * 
     * @param context
     * @return 0：无网络，1：wifi，2：net接入点，3：wap接入点
     */
    public static int getNetworkKind(Context context) {
        int netType = 2;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null or unavailable active network clears networkName and gives 0.
        if (network != null && network.isAvailable()) {
            String typeName = network.getTypeName();
            if (typeName.equals("WIFI")) {
                networkName = "WIFI";
                netType = 1;
            }
            else {
                // For a mobile connection the extra info is read as the APN; when it is missing or
                // blank, the proxy host decides instead: a proxy gives "cmwap" and 3, no proxy
                // gives "cmnet" and 2.
                String apn = network.getExtraInfo();
                if (apn == null || apn.trim().length() == 0) {
                    // From SDK 13 on, the proxy host comes from the http.proxyHost system
                    // property; earlier versions ask Proxy.getHost.
                    if(Build.VERSION.SDK_INT >= 13) {
                        apn = System.getProperties().getProperty("http.proxyHost");
                    }
                    else {
                        apn = Proxy.getHost(context);
                    }
                    networkName = apn == null ? "cmnet" : "cmwap";
                    netType = apn == null ? 2 : 3;
                    return netType;
                }
                networkName = apn;
                // Known APN names map straight to 2 or 3, and networkName keeps the raw APN in
                // those cases.
                if (apn.equals("cmnet") || apn.equals("3gnet") || apn.equals("uninet") || apn.equals("ctnet") || apn.equals("ctnet:CDMA") || apn.equals("CTC")) {
                    netType = 2;
                }
                else if (apn.equals("cmwap") || apn.equals("3gwap") || apn.equals("uniwap") || "ctwap:CDMA".equals(apn) || apn.equals("ctwap") || apn.equals("#777"))
                    netType = 3;
                else {
                    // Any other APN falls back to the proxy check and overwrites networkName, so
                    // an APN such as "myapn" with no proxy host ends as "cmnet" and returns 2.
                    if(Build.VERSION.SDK_INT >= 13) {
                        apn = System.getProperties().getProperty("http.proxyHost");
                    }
                    else {
                        apn = Proxy.getHost(context);
                    }
                    networkName = apn == null ? "cmnet" : "cmwap";
                    netType = apn == null ? 2 : 3;
                }
            }
        }
        else {
            networkName = null;
            return 0;
        }
        return netType;
    }
    
    public static boolean isSdcardMounted() {
        String state = Environment.getExternalStorageState();
        // Read-only media counts as not mounted, the same as every other state.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * 获取手机网络类型，1：4G，2：3G，3：2G，0：其他
     * 
     * @param context
     */
    @TargetApi(11)
    public static int getMobileNetworkType(Context context) {
        TelephonyManager t = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = t.getNetworkType();
        // LTE is recognised only from API 11 on, and returns 1.
        if (VersionUtils.isAtLeast(11) && type == TelephonyManager.NETWORK_TYPE_LTE)
            return 1;

        if (type == TelephonyManager.NETWORK_TYPE_UMTS
                || type == TelephonyManager.NETWORK_TYPE_HSDPA
                || type == TelephonyManager.NETWORK_TYPE_EVDO_0
                || type == TelephonyManager.NETWORK_TYPE_EVDO_A)
            return 2;

        if (type == TelephonyManager.NETWORK_TYPE_GPRS || type == TelephonyManager.NETWORK_TYPE_EDGE
                || type == TelephonyManager.NETWORK_TYPE_CDMA)
            return 3;

        // Any type not listed, including HSUPA, HSPA or an unknown type, returns 0.
        return 0;
    }

    public static boolean isGpsEnabled(Context context) {
        boolean isOpenGps = false;
        // Any exception from the location service lookup or query reports GPS as off.
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            isOpenGps = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch (Exception e) {
            isOpenGps = false;
        }
        return isOpenGps;
    }

    // 判断客户端是否有调用权限
    public static int checkPermission(Context context, String permission) {
        // Returns 1 only when the manifest's requested-permission list contains the name, compared
        // ignoring case. This reflects what the app declares, not what the user has granted. Null
        // or empty names, no declared permissions and a package that is not found all give 0.
        int ret = 0;
        if (permission == null || "".equals(permission)) {
            return 0;
        }
        PackageManager pkgManager = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pkgManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String permissions[] = pkgInfo.requestedPermissions;
            if (permissions != null) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equalsIgnoreCase(permission)) {
                        return 1;
                    }
                }
                return ret;
            }

        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public static String getDeviceId(Context context) {
        // Stays empty when context is null or the telephony call throws; a null result from
        // getDeviceId is returned as null.
        String deviceId = "";
        if(context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        return deviceId;
    }
    
    public static String getAppVersionName(Context context) {
        // Any failure yields the empty string.
        String name = "";
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception e) {
        }
        return name;
    }
    
    public static void listenSignalStrength(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);     
        // Each call registers a new listener, and every registered listener writes the same static
        // signalStrength.
        tm.listen(new SignalStrengthListener() , PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
    
    public static int getAirplaneMode(Context context) {
        // Reads the system airplane-mode setting: 1 when on, 0 when off or unset.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
    }
}
