/*
 * Loads the app's IM settings from `<meta-data>` entries in the manifest's application node into
 * one shared instance. `OnconIMCore.init` calls `loadConfig` once. After that, other code reads
 * the public fields. `ONCONIM_APPKEY` is required. Every other key is optional and becomes an
 * empty string when it is absent.
 */
package com.ralreno.oncon.api.core.im.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralreno.oncon.api.util.Log;

public class IMConfig {

	private static IMConfig instance = null;


	public String APPKEY = "";

	/**
	 * 平台应用ID与第三方推送的参数，和 APPKEY 一样取自清单文件 application 节点的同名 meta-data，没有时为空
	 */
	public String ONCON_APPID = "";
	public String HUAWEI_APPID = "";
	public String XIAOMI_APPID = "";
	public String XIAOMI_APPKEY = "";
	public String OPPO_APPID = "";
	public String OPPO_APPKEY = "";
	public String OPPO_APPSECRET = "";
	public String VIVO_APPID = "";

	/**
	 * Firebase 推送：是否启用，以及应用取到的 token 和发送方ID
	 */
	public static boolean USE_GOOGLE_FIREBASE = false;
	public static String USE_GOOGLE_FIREBASE_TOKEN = "";
	public static String USE_GOOGLE_FIREBASE_ID = "";

	/**
	 * Lazily created on the first call. Later calls return the same object, so values set by
	 * `loadConfig` are seen by every caller.
	 */
	public static IMConfig getInstance() {
		if (instance == null) {
			instance = new IMConfig();
		}
		return instance;
	}

	/**
	 * Either fills the fields and returns true, or throws a `RuntimeException`. It throws when the
	 * package's `ApplicationInfo` cannot be found, when `metaData` is null, or when the app key is
	 * absent. It never returns false.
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
		// `metaData` is null when the application node declares no `<meta-data>` at all. That is
		// why a separate message is given here.
		if (bundle == null) {
			throw new RuntimeException("请确认meta属性写在清单文件里的application节点以内");
		}
		String APPKEY = bundle.getString("ONCONIM_APPKEY");
		// Throws when the manifest value is missing; otherwise the field is set to the manifest
		// value.
		if (APPKEY == null) {
			Log.e("conf", "ONCONIM_APPKEY is not set in AndroidManifest file");
			throw new RuntimeException("必须在清单文件里填写正确的ONCONIM_APPKEY");
		} else {
			this.APPKEY = APPKEY;
		}
		// Missing optional keys go through `metaString` and become empty strings rather than null.
		ONCON_APPID = metaString(bundle, "ONCON_APPID");
		HUAWEI_APPID = metaString(bundle, "HUAWEI_APPID");
		XIAOMI_APPID = metaString(bundle, "XIAOMI_APPID");
		XIAOMI_APPKEY = metaString(bundle, "XIAOMI_APPKEY");
		OPPO_APPID = metaString(bundle, "OPPO_APPID");
		OPPO_APPKEY = metaString(bundle, "OPPO_APPKEY");
		OPPO_APPSECRET = metaString(bundle, "OPPO_APPSECRET");
		VIVO_APPID = metaString(bundle, "VIVO_APPID");
		return true;
	}

	/**
	 * meta-data 的值（数字形式的也按文本取），没有时为 ""
	 */
	private static String metaString(Bundle bundle, String key) {
		// This uses `bundle.get` instead of `getString`, because Android stores numeric manifest
		// values as `Integer` or `Float`, and `getString` returns null for them. For example, a
		// value of 12345 comes back as `Integer` 12345 and is returned as "12345".
		Object value = bundle.get(key);
		return value == null ? "" : String.valueOf(value);
	}
}
