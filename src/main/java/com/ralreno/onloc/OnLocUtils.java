package com.ralreno.onloc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.receiver.LocFGService;

/**
 * 定位前台服务的启动与状态。
 */
public class OnLocUtils {

	/** 启动定位前台服务（已在运行时不重复创建） */
	public static void startLocFGService() {
		Context context = MyApplication.getInstance();
		Intent intent = new Intent(context, LocFGService.class);
		// From Android 8.0 (O), the service has to be started with startForegroundService, and it
		// must then call startForeground promptly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	/** 定时定位是否在运行 */
	public static boolean isLocStarted() {
		// Returns false while the service has no location manager.
		return LocFGService.getLocationMan() != null && LocFGService.getLocationMan().isStart();
	}
}
