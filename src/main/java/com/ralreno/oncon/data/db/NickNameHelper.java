/*
 * Keeps one display name per mobile number in the "nickname" table of a per-account database. add
 * looks the mobile up with find, then inserts a row or overwrites the name and update time. del
 * removes the row. Unlike MyNcikNameHelper, the name is stored as given and no transaction is
 * used.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;
import unnamed.StringUtils3;
import unnamed.TimeFormatter;

/**
 * 联系人的昵称操作类
 * 
 * 
 */
public class NickNameHelper {
	public SQLiteDatabase db;

	public NickNameHelper(String email) {
		// May be null; add and find check for that, while del relies on its catch.
		db = DatabaseMan.getInstance().getDB(email);
	}

	/**
	 * 增加联系人昵称，如果存在则覆盖
	 * 
	 * @param mobile
	 *            联系人电话
	 * @param name
	 *            联系人昵称
	 */
	public synchronized void add(String mobile, String name) {
		try {
			if (db != null) {
				String[] orname = find(mobile);
				// A stored name that is empty counts as no entry, so a new row is inserted instead
				// of updated.
				if (StringUtils3.isEmpty(orname[0])) {
					ContentValues value = new ContentValues();
					value.put("mobile", mobile);
					value.put("name", name);
					// The update time is stored as formatted text from TimeFormatter with "-" and
					// ":" separators, not as a number.
					value.put("upd_time", TimeFormatter.format("-", ":"));
					db.insert("nickname",
									null, value);
				} else {
					ContentValues value = new ContentValues();
					value.put("name", name);
					value.put("upd_time", TimeFormatter.format("-", ":"));
					// Overwrites the name and time in every row stored for this mobile.
					db.update(
							"nickname", value,
							"mobile = ?", new String[] { mobile });
				}
			}
		} catch (Throwable e) {
			Log.e(AppConfig.TAG, e.getMessage());
		}
	}

	/**
	 * 删除联系人
	 * 
	 * @param mobile
	 */
	public void del(String mobile) {
		try {
			db.delete("nickname", "mobile = ?",
					new String[] { mobile });
		} catch (Exception e) {
			Log.e(AppConfig.TAG, e.getMessage(), e);
		}
	}

	/**
	 * 查询联系人昵称
	 * 
	 * @param mobile
	 * @return nickname 昵称
	 * @return updTime 更新时间
	 */
	public String[] find(String mobile) {
		// A miss, a null database or a failed query all return {"", ""}.
		String[] nickName = { "", "" };
		Cursor cursor = null;
		try {
			if (db != null) {
				cursor = db.rawQuery("select name, upd_time from "
						+ "nickname"
						+ " where mobile = ?", new String[] { mobile });
				if (cursor == null) {
					// The only null return; add would then fail on orname[0], and its catch would
					// log the error.
					return null;
				}

				// If duplicate rows exist, the last one read wins.
				if (cursor != null && cursor.moveToFirst()) {
					do {
						nickName[0] = cursor.getString(cursor
								.getColumnIndex("name"));
						nickName[1] = cursor.getString(cursor
								.getColumnIndex("upd_time"));

					} while (cursor.moveToNext());
				}
			}
		} catch (Throwable e) {
			Log.e(AppConfig.TAG, e.getMessage());
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		return nickName;
	}
}
