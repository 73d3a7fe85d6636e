package com.ralreno.oncon.api.core.im.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralreno.oncon.api.util.Log;

/**
 * Holds the app key read from the manifest meta-data; one shared instance is reached through
 * getInstance.
 */
public class IMConfig {

	private static IMConfig instance = null;


	public String APPKEY = "";

	/**
	 * The instance is created lazily without a lock, so two threads calling this first at the same
	 * time can each build their own.
	 */
	public static IMConfig getInstance() {
		if (instance == null) {
			instance = new IMConfig();
		}
		return instance;
	}

	/**
	 * Fails loudly with a RuntimeException instead of returning false, so a misconfigured manifest
	 * stops init at startup.
	 */
	boolean loadConfig(Context context) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("conf", e.getMessage());
			throw new RuntimeException("找不到ApplicationInfo");
		}
		Bundle bundle = appInfo.metaData;
		if (bundle == null) {
			throw new RuntimeException("请确认meta属性写在清单文件里的application节点以内");
		}
		String APPKEY = bundle.getString("ONCONIM_APPKEY");
		// Throws only when both the manifest value and the current field are null; otherwise the
		// field is set to the manifest value, even when that value is null.
		if (APPKEY == null && this.APPKEY == null) {
			Log.e("conf", "ONCONIM_APPKEY is not set in AndroidManifest file");
			throw new RuntimeException("必须在清单文件里填写正确的ONCONIM_APPKEY");
		} else {
			this.APPKEY = APPKEY;
		}
		return true;
	}
}
