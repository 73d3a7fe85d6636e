/*
 * A lazily created single instance that hands out open database handles: one for the account
 * database and one per username. Each handle comes from DatabaseMan and stays cached until it is
 * found closed. Callers get null when opening fails, with the error logged or printed. closeAll
 * closes every cached handle but keeps it in the cache, so the next request sees a closed handle
 * and reopens it.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.db.DatabaseMan;
import com.ralreno.onconference.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseManager {

	private SQLiteDatabase accountDb;
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private static DatabaseManager instance;

	private DatabaseManager() {
	}

	public static DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	public void closeAll() {
		if (accountDb != null && accountDb.isOpen()) {
			accountDb.close();
		}
		if (databases != null && databases.size() > 0) {
			for (String dbName : databases.keySet()) {
				SQLiteDatabase db = databases.get(dbName);
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
	}

	/**
	 * 获取账号数据库
	 * 
	 * @return
	 */
	public SQLiteDatabase getAccountDatabase() {
		SQLiteDatabase result = null;
		if (accountDb != null && accountDb.isOpen()) {
			result = accountDb;
		} else {
			try {
				File file = MyApplication.getInstance().getDatabasePath("accounts.db");
				// The parent directory is created first so that the database file can be created
				// inside it.
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				accountDb = DatabaseMan.getInstance().getAccountDB();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(accountDb == null) {
				Log.e(AppConstants.TAG, "accountdb is null");
			}
			result = accountDb;
		}
		return result;
	}

	/**
	 * 获取对应帐号的数据库
	 * 
	 * @param username
	 * @return
	 */
	public SQLiteDatabase getDatabase(String username) {
		SQLiteDatabase result = null;
		// An empty username yields null without touching the cache.
		if (!StringUtils2.isEmpty(username)) {
			if (databases != null && databases.size() > 0) {
				result = databases.get(username);
			}
			if (null == result || !result.isOpen()) {
				//创建数据库实例
				try {
					File file = MyApplication.getInstance().getDatabasePath(username);
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					result = DatabaseMan.getInstance().getDB(username);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result == null) {
					Log.e(AppConstants.TAG, "db is null, dbName:" + username);
				}
				// A null result is cached as well. Since the check above treats null like a closed
				// handle, the next call for that username retries the open.
				databases.put(username, result);
			}
		}
		return result;
	}



}
