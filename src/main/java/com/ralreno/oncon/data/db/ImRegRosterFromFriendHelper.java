/*
 * Keeps a list of mobile numbers in the imreg_fromfriend table of a per-user database, each with
 * an update timestamp. The three add overloads insert inside a transaction, so a batch is either
 * committed whole or rolled back when an insert throws, and that exception still reaches the
 * caller. delAll clears the table, findAllRegList reads the numbers back, and findUdp_time reads a
 * timestamp.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;

import com.ralreno.oncon.data.FriendData;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.StringUtils3;
import unnamed.TimeFormatter;

/**
 * @Description 查询从通讯好友注册的账号信息
 * 
 */
public class ImRegRosterFromFriendHelper {
	public SQLiteDatabase db;

	public ImRegRosterFromFriendHelper(String userID) {
		db = DatabaseMan.getInstance().getDB(userID);
	}

	/**
	 * @Description 保存通信好友注册的账号信息
	 */
	public void add(ArrayList<FriendData> friendData) {
		try {
			// The time is taken once before the loop, so every row of one batch carries the same
			// udp_time.
			String current_time = TimeFormatter.formatTime("-", ":");
			db.beginTransaction();
			for (FriendData data : friendData) {
				// Numbers pass through StringUtils3.normalize here, while the List<String>
				// overload stores them exactly as given.
				db.execSQL(
						"insert into imreg_fromfriend (imreg_mobile, udp_time) values (?,?)",
						new Object[] { StringUtils3.normalize(data.mobile),
								current_time });
			}
			db.setTransactionSuccessful();
		} finally {
			// If setTransactionSuccessful was not reached, endTransaction rolls back every insert
			// of the batch.
			db.endTransaction();
		}
	}

	/**
	 * @Description 保存通信好友注册的账号信息
	 * @param tel_numbers
	 *            好友的手机号
	 * @param udp_time
	 *            更新时间
	 */
	public void add(String tel_numbers, String udp_time) {
		try {
			db.beginTransaction();
			db.execSQL(
					"insert into imreg_fromfriend (imreg_mobile, udp_time) values (?,?)",
					new Object[] { tel_numbers, udp_time });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void add(List<String> mobileList) {
		try {
			String current_time = TimeFormatter.formatTime("-", ":");
			db.beginTransaction();
			for (String mobile : mobileList) {
				db.execSQL(
						"insert into imreg_fromfriend (imreg_mobile, udp_time) values (?,?)",
						new Object[] { mobile, current_time });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * @Description 删除通信好友注册账号信息
	 */
	public void delAll() {
		db.delete("imreg_fromfriend", null, null);
	}

	/**
	 * @Description 查询所有注册通信好友的账号列表
	 * 
	 * @return 手机号列表
	 */
	public ArrayList<String> findAllRegList() {
		ArrayList<String> imreg_mobileString = new ArrayList<String>();
		Cursor cursor = db.rawQuery(
				"select imreg_mobile,udp_time from imreg_fromfriend", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String imreg_mobile = cursor.getString(0);
					cursor.getString(1);
					// Null or empty numbers are skipped, so the list can be shorter than the row
					// count. A table with no rows gives an empty list, not null.
					if (!StringUtils3.isEmpty(imreg_mobile))
						imreg_mobileString.add(imreg_mobile);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return imreg_mobileString;
	}

	/**
	 * @Description 查询所有注册通信好友的最新有发生变更的时间
	 * @return 最新的更新时间 udp_time
	 */
	public String findUdp_time() {
		String udp_time = "";
		Cursor cursor = db.rawQuery(
				"select imreg_mobile,udp_time from imreg_fromfriend", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// Each row overwrites the value, so the result is the udp_time of the last row
					// in query order. An empty table leaves the initial empty string.
					udp_time = cursor.getString(1);
					StringUtils3.isEmpty(udp_time);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return udp_time;
	}
}
