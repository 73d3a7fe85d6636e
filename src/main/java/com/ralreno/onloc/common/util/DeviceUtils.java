package com.ralreno.onloc.common.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import unnamed.PhoneUtils;

/**
 * 外勤接口用到的设备信息：终端标识（IMEI）、版本号及 GPS、WIFI、网络的状态。
 */
public class DeviceUtils {

	/**
	 * 终端 IMEI；取不到、全零或为 unknown 时，用本机网络地址代替（与设备状态界面的做法相同）。
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			imei = null;
		}
		if (StringUtil.isNull(imei) || imei.indexOf("00000000") != -1
				|| imei.toLowerCase().indexOf("unknown") != -1) {
			imei = PhoneUtils.getNetworkAddress();
		}
		return imei;
	}

	public static String getAppVersion(Context context) {
		return PhoneUtils.getAppVersionName(context);
	}

	/** GPS 是否打开 */
	public static boolean checkGPSIsOpen(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			return false;
		}
	}

	/** WIFI 是否打开 */
	public static boolean checkWiFiActive(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.isWifiEnabled();
	}

	/** 是否有可用的网络连接 */
	public static boolean checkNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
