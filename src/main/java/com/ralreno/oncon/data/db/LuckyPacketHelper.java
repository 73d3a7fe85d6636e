/*
 * Stores and looks up lucky-packet records (coupon id, sender and coupon type) in the
 * "luckypacket_pay" table of the account database that DatabaseMan returns for the email. Every
 * public method does nothing when no database was obtained. add and find print and swallow any
 * error, while an error in delAll reaches the caller.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.LuckyPacketItem;

/**
 * 抢红包数据库操作
 * 
 * 
 */
public class LuckyPacketHelper {

	/**
	 * Null when DatabaseMan has no database for this email, which is why each method checks it
	 * first.
	 */
	public SQLiteDatabase db;

	public LuckyPacketHelper(String email) {
		DatabaseMan accountData = DatabaseMan.getInstance();
		db = accountData.getDB(email);
	}

	/**
	 * Close errors are caught so that a failure while closing cannot escape from find's finally
	 * block.
	 */
	private void closeCursor(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加单条信息
	 * 
	 * @param luckyPacketItem
	 */
	public synchronized void add(LuckyPacketItem luckyPacketItem) {
		if (db == null) {
			return;
		}
		try {
			ContentValues value = new ContentValues();
			value.put("couponid", luckyPacketItem.couponId);
			value.put("sender", luckyPacketItem.sender);
			value.put("coupontype", luckyPacketItem.couponType);

			db.insert("luckypacket_pay", null, value);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询单条信息，结果写回传入的对象
	 * 
	 * @param luckyPacketItem
	 */
	public void find(LuckyPacketItem luckyPacketItem) {
		if (db == null) {
			return;
		}
		Cursor cursor = null;
		try {
			// Looks the row up by the item's couponId and reads only the first match, so any later
			// duplicates are ignored.
			cursor = db.query("luckypacket_pay", null, "couponid=?",
					new String[] { luckyPacketItem.couponId }, null, null, null);
			// On a miss the item keeps the values it was passed with; find has no return value, so
			// callers cannot tell a miss from a hit.
			if (cursor != null && cursor.moveToFirst()) {
				luckyPacketItem.couponId = cursor
						.getString(cursor.getColumnIndex("couponid"));
				luckyPacketItem.sender = cursor.getString(cursor
						.getColumnIndex("sender"));
				luckyPacketItem.couponType = cursor.getString(cursor
						.getColumnIndex("coupontype"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
	}
	
	/**
	 * 清空数据
	 */
	public void delAll() {
		if (db == null) {
			return;
		}
		// A null where clause deletes every row.
		db.delete("luckypacket_pay", null, null);
	}
}
