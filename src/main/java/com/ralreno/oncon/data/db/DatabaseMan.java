package com.ralreno.oncon.data.db;

import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库管理：账户库（DBOpenHelperAccount）全局一个，用户库（DBOpenHelper）按库名各一个。
 * 打开的库被缓存，已关闭的在下次取用时重新打开。
 */
public class DatabaseMan {
	private static DatabaseMan instance;

	private SQLiteDatabase accountDB;
	private final HashMap<String, SQLiteDatabase> dbs = new HashMap<String, SQLiteDatabase>();

	private DatabaseMan() {
	}

	/**
	 * Synchronized so that two threads starting together share one instance.
	 */
	public static synchronized DatabaseMan getInstance() {
		if (instance == null) {
			instance = new DatabaseMan();
		}
		return instance;
	}

	/**
	 * 账户库 accounts.db；打不开时返回null
	 */
	public synchronized SQLiteDatabase getAccountDB() {
		// A closed database is reopened rather than handed out.
		if (accountDB == null || !accountDB.isOpen()) {
			try {
				accountDB = new DBOpenHelperAccount(MyApplication.getInstance()).getWritableDatabase();
			} catch (Exception e) {
				Log.error(e);
				// Left null on failure, so the next call tries to open it again.
				accountDB = null;
			}
		}
		return accountDB;
	}

	/**
	 * 按库名取用户库；库名为空或打不开时返回null
	 */
	public synchronized SQLiteDatabase getDB(String dbName) {
		if (TextUtils.isEmpty(dbName)) {
			return null;
		}
		SQLiteDatabase db = dbs.get(dbName);
		if (db == null || !db.isOpen()) {
			try {
				db = new DBOpenHelper(MyApplication.getInstance(), dbName).getWritableDatabase();
			} catch (Exception e) {
				Log.error(e);
				db = null;
			}
			// A failed open drops the cache entry, so a later call retries instead of reusing a
			// closed handle.
			if (db != null) {
				dbs.put(dbName, db);
			} else {
				dbs.remove(dbName);
			}
		}
		return db;
	}
}
