package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.PersonInfoData;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.ReceiverUtil;

/**
 * 个人信息表(per_info)操作类：记录每个手机号的头像地址及其版本时间
 */
public class PerInfoHelper {
	public SQLiteDatabase db;
	public Context context;

	public PerInfoHelper(Context context, String username) {
		this.context = context;
		// Null when the user's database cannot be opened; each method then fails inside its try
		// block and only logs.
		db = DatabaseMan.getInstance().getDB(username);
	}

	/**
	 * 按手机号查找个人信息，没有记录时返回null
	 */
	public PersonInfoData mobileFindPerson(String mobile) {
		Cursor cur = null;
		try {
			// If a mobile appears more than once, only the first row is read.
			cur = db.rawQuery("select mobile, timestamp, tags, big_head_timestamp from per_info where mobile = ?", new String[] { mobile });
			if (cur != null && cur.moveToFirst()) {
				PersonInfoData data = new PersonInfoData();
				data.mobile = cur.getString(0);
				data.timestamp = cur.getString(1);
				data.tags = cur.getString(2);
				data.bigHeadTimestamp = cur.getString(3);
				return data;
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return null;
	}

	/**
	 * 新增一条个人信息
	 * 
	 * @param largeAvatarUrl 大头像地址
	 * @param bigHeadTimestamp 大头像版本时间
	 * @param avatarUrl 小头像地址
	 * @param timestamp 小头像版本时间
	 */
	public synchronized void add(String mobile, String tags, String largeAvatarUrl, String bigHeadTimestamp,
			String avatarUrl, String timestamp) {
		// Synchronized on this helper only, so another helper on the same database does not wait,
		// and mobileFindPerson never waits.
		try {
			ContentValues values = new ContentValues();
			values.put("mobile", mobile);
			values.put("tags", tags);
			values.put("large_avatar_url", largeAvatarUrl);
			values.put("big_head_timestamp", bigHeadTimestamp);
			values.put("avatar_url", avatarUrl);
			values.put("timestamp", timestamp);
			// A plain insert: a mobile already present gets a second row unless the table forbids
			// it. Use the update methods for rows that exist.
			db.insert("per_info", null, values);
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * 新增一条只记录头像版本时间的个人信息
	 */
	public synchronized void add(String mobile, String tags, String timestamp) {
		try {
			ContentValues values = new ContentValues();
			values.put("mobile", mobile);
			values.put("tags", tags);
			// The avatar urls and the big-head time are left unset in this row.
			values.put("timestamp", timestamp);
			db.insert("per_info", null, values);
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * 更新标签
	 */
	public synchronized void updateTags(String mobile, String tags) {
		try {
			ContentValues values = new ContentValues();
			values.put("tags", tags);
			// Updates every row with this mobile; no row is created when the mobile is absent.
			db.update("per_info", values, "mobile = ?", new String[] { mobile });
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * 更新头像版本时间
	 */
	public synchronized void updateTime(String timestamp, String mobile) {
		try {
			ContentValues values = new ContentValues();
			// Note the argument order here: timestamp comes before mobile.
			values.put("timestamp", timestamp);
			db.update("per_info", values, "mobile = ?", new String[] { mobile });
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * 更新头像地址及版本时间
	 */
	public synchronized void updateAvatar(String mobile, String largeAvatarUrl, String bigHeadTimestamp,
			String avatarUrl, String timestamp) {
		try {
			ContentValues values = new ContentValues();
			values.put("large_avatar_url", largeAvatarUrl);
			values.put("big_head_timestamp", bigHeadTimestamp);
			values.put("avatar_url", avatarUrl);
			values.put("timestamp", timestamp);
			db.update("per_info", values, "mobile = ?", new String[] { mobile });
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * 更新大头像版本时间
	 */
	public synchronized void updateBigHeadTime(String bigHeadTimestamp, String mobile) {
		try {
			ContentValues values = new ContentValues();
			// Note the argument order here: the time comes before mobile, as in updateTime.
			values.put("big_head_timestamp", bigHeadTimestamp);
			db.update("per_info", values, "mobile = ?", new String[] { mobile });
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * 新增一条只记录大头像版本时间的个人信息
	 */
	public synchronized void insertBigHeadTime(String mobile, String tags, String bigHeadTimestamp) {
		try {
			ContentValues values = new ContentValues();
			values.put("mobile", mobile);
			values.put("tags", tags);
			values.put("big_head_timestamp", bigHeadTimestamp);
			db.insert("per_info", null, values);
		} catch (Throwable e) {
			Log.error(e);
		}
	}
}
