package com.ralreno.onloc.receiver;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 只用系统 GPS 的定位（不经网络定位）。
 */
public class GoogleGPSBuilder {

	/** 等待卫星定位的时间（毫秒），超过后执行调用方给的超时任务 */
	public static final long GPS_TIMEOUT = 60 * 1000L;

	/** GPS 是否打开 */
	public static boolean isGPSOpen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 向 GPS 请求一次定位，结果交给 listener（先给出已有的最后位置，如果有）；GPS_TIMEOUT 内没有收到新的位置
	 * 时，在后台线程执行 onNotFound（如提示没有搜到卫星），并取消这次请求。
	 */
	public static void getGpsLocationOnce(Context context, final LocationListener listener, final Runnable onNotFound) {
		final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			if (onNotFound != null) {
				new Thread(onNotFound).start();
			}
			return;
		}
		final boolean[] received = new boolean[1];
		final LocationListener once = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				synchronized (received) {
					received[0] = true;
					received.notifyAll();
				}
				lm.removeUpdates(this);
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}
		};
		try {
			Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				listener.onLocationChanged(last);
			}
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, once, Looper.getMainLooper());
		} catch (SecurityException e) {
			if (onNotFound != null) {
				new Thread(onNotFound).start();
			}
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (received) {
					long end = System.currentTimeMillis() + GPS_TIMEOUT;
					long left;
					while (!received[0] && (left = end - System.currentTimeMillis()) > 0) {
						try {
							received.wait(left);
						} catch (InterruptedException e) {
							return;
						}
					}
					if (received[0]) {
						return;
					}
				}
				lm.removeUpdates(once);
				if (onNotFound != null) {
					onNotFound.run();
				}
			}
		}).start();
	}
}
