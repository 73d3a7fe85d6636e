package com.ralreno.oncon.api.core.im.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a usable network at all, or (for one context) a mobile or a Wi-Fi
 * connection.
 */
public class NetworkStatusCheck {

	private final Context context;

	public NetworkStatusCheck(Context context) {
		this.context = context;
	}

	/**
	 * Any connected network type counts. A null context or a missing service gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A mobile data connection is up. */
	public boolean checkMobileNetStatus() {
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}

	/** A Wi-Fi connection is up. */
	public boolean checkWifiNetStatus() {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Looks only at the active network. With Wi-Fi active, checkMobileNetStatus returns false even
	 * if mobile data is also up.
	 */
	private boolean isConnected(int type) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == type;
	}
}
