package com.ralreno.oncon.api.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用前后台判断
 */
public class TaskUtil {

	/**
	 * @return whether a process of the given package is running in the foreground
	 */
	public static boolean isTopActivity(Context context, String packageName) {
		if (context == null || packageName == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// A null list is treated like an empty one: not in the foreground.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// startsWith also matches the package's extra processes ("package:name"), and any
			// other process whose name begins with packageName.
			if (info.processName != null && info.processName.startsWith(packageName)
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
