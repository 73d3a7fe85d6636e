package com.ralreno.onloc.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的版本管理，做法同 SQLiteOpenHelper：文件里记着版本号，第一次打开（没有版本号）时调用
 * onCreate，版本号与当前版本不同时调用 onUpgrade，之后写入当前版本号。
 */
public abstract class PerferencesHelper {
	private static final String VERSION_KEY = "perferences_version";

	private final Context context;
	private final String name;
	private final int version;
	private SharedPreferences sp;

	public PerferencesHelper(Context context, String name, int version) {
		if (version < 1) {
			throw new IllegalArgumentException("Version must be >= 1, was " + version);
		}
		this.context = context;
		this.name = name;
		this.version = version;
	}

	public synchronized SharedPreferences getSharedPreferences() {
		if (sp == null) {
			SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			int old = prefs.getInt(VERSION_KEY, 0);
			if (old != version) {
				if (old == 0) {
					onCreate(prefs);
				} else {
					onUpgrade(prefs, old, version);
				}
				prefs.edit().putInt(VERSION_KEY, version).commit();
			}
			sp = prefs;
		}
		return sp;
	}

	public abstract void onCreate(SharedPreferences sp);

	public abstract void onUpgrade(SharedPreferences sp, int oldVersion, int newVersion);
}
