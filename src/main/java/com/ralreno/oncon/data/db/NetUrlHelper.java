/*
 * Stores name-to-URL pairs in the "neturl" table of the account-level database, the one returned
 * by getAccountDB rather than looked up by email. addAll writes one row per map entry, delAll
 * empties the table and findAll reads the rows back into a HashMap. Only findAll catches
 * exceptions.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;

/**
 * 网络地址操作类
 * 
 * 
 */
public class NetUrlHelper {
	public SQLiteDatabase db;

	public NetUrlHelper() {
		db = DatabaseMan.getInstance().getAccountDB();
	}

	/**
	 * 增加多条地址
	 * 
	 * @param maps
	 */
	public void addAll(Map<String, String> maps) {
		// Nothing is deduplicated, so to replace the stored set, callers run delAll first; if a
		// name is repeated, findAll keeps the last row it reads.
		for (Map.Entry<String, String> entry : maps.entrySet()) {
			ContentValues value = new ContentValues();
			value.put("urlname", entry.getKey());
			value.put("urlvalue", entry.getValue());
			db.insert("neturl", null, value);
		}

	}

	/**
	 * 清空数据
	 */
	public void delAll() {
		db.execSQL("delete from neturl");
	}

	/**
	 * 查询所有地址
	 * 
	 * @return Map<String, String>(urlname,urlvalue)
	 */
	public Map<String, String> findAll() {
		Map<String, String> maps = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select * from neturl", null);
			if (cursor == null) {
				// Null means rawQuery returned no cursor, as opposed to an empty table.
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String key = cursor.getString(cursor.getColumnIndex("urlname"));
					String value = cursor.getString(cursor.getColumnIndex("urlvalue"));
					maps.put(key, value);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		// After an exception, whatever entries were read before it are still returned.
		return maps;
	}
}
