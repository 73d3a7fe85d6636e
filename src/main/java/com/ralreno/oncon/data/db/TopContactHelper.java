/*
 * Stores and reads contact usage records in the topcontact table through an SQLCipher database
 * handle obtained in the constructor. add writes a batch of rows, stamping each with a formatted
 * update_time and the current upd_time in milliseconds; del and delAll remove rows. The find
 * methods turn cursor rows into TopContactData objects, reading every column as a string. The list
 * queries sort by update_time, newest first, and findDataByLimit pages through that same order.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.TopContactData;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;
import unnamed.TimeFormatter;

public class TopContactHelper {
	/**
	 * Used by every method; it is set from DatabaseMan in the constructor, so queries depend on
	 * the passphrase given there.
	 */
	public SQLiteDatabase db = null;

	public TopContactHelper(String passphrase) {
		db = DatabaseMan.getInstance().getDB(passphrase);
	}

	/**
	 * Inserts one row per list element without checking for an existing row, so the same
	 * contact_mobile can appear more than once; an empty list writes nothing.
	 */
	public void add(ArrayList<TopContactData> topcontactData) {
		try {
			for (TopContactData data : topcontactData) {
				ContentValues values = new ContentValues();
				values.put("contact_name", data.contact_name);
				values.put("contact_mobile", data.contact_mobile);
				values.put("contact_desc", data.contact_desc);
				values.put("header_img", data.header_img);
				values.put("call_times", data.call_times);
				values.put("p2p_times", data.p2p_times);
				values.put("email_times", data.email_times);
				values.put("communication_times", data.communication_times);
				// update_time holds the formatted text of the record's own time and is the column
				// the list queries sort by; upd_time below records when this row was written.
				values.put("update_time", TimeFormatter.format(data.update_time));
				values.put("upd_time", System.currentTimeMillis());

				// Rows are inserted one at a time, so an exception part way through stops the loop
				// and leaves the earlier elements stored.
				db.insert("topcontact", null, values);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Removes every row whose contact_mobile equals the argument, including duplicates left by
	 * add; errors are logged rather than thrown.
	 */
	public void del(String contact_mobile) {
		try {
			db.delete("topcontact", "contact_mobile = ?", new String[] { contact_mobile });
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		}
	}

	/**
	 * Clears the whole table; unlike del, any database error reaches the caller.
	 */
	public void delAll() {
		db.execSQL("delete from topcontact");
	}

	/**
	 * Returns one row, or null when the table is empty or the query fails.
	 */
	public TopContactData find() {
		Cursor cursor = null;
		TopContactData data = null;
		try {
			// LIMIT 0,1 skips no rows and takes one; with no ORDER BY, the row is not chosen by
			// update_time.
			cursor = db.rawQuery("select * from topcontact limit 0,1", null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
                    data = new TopContactData();
                    data.contact_name = cursor.getString(cursor.getColumnIndex("contact_name"));
                    data.contact_mobile = cursor.getString(cursor.getColumnIndex("contact_mobile"));
                    data.contact_desc = cursor.getString(cursor.getColumnIndex("contact_desc"));
                    data.header_img = cursor.getString(cursor
                            .getColumnIndex("header_img"));
                    data.call_times = cursor.getString(cursor.getColumnIndex("call_times"));
                    data.p2p_times = cursor.getString(cursor.getColumnIndex("p2p_times"));
                    data.email_times = cursor.getString(cursor.getColumnIndex("email_times"));
                    data.communication_times = cursor.getString(cursor
                            .getColumnIndex("communication_times"));
                    data.update_time = cursor.getString(cursor.getColumnIndex("update_time"));
                    // upd_time was stored as a long but is read back as text, so a stored 42 comes
                    // back as "42".
                    data.upd_time = cursor.getString(cursor.getColumnIndex("upd_time"));
				}
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Returns every row with the newest update_time first; the list is empty for an empty table
	 * and holds the rows read so far if an exception stops the loop.
	 */
	public ArrayList<TopContactData> findAll() {
		ArrayList<TopContactData> topCon = new ArrayList<TopContactData>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from topcontact order by update_time DESC", null);
			if (null == cursor) {
				// Null comes back only when rawQuery yields no cursor; every other path returns
				// the list.
				return null;
			} else {
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// do/while is used because moveToFirst has already confirmed there is at
						// least one row.
						do {
							TopContactData topConData = new TopContactData();
							topConData.contact_name = cursor.getString(cursor.getColumnIndex("contact_name"));
							topConData.contact_mobile = cursor.getString(cursor
									.getColumnIndex("contact_mobile"));
							topConData.contact_desc = cursor.getString(cursor
									.getColumnIndex("contact_desc"));
							topConData.header_img = cursor.getString(cursor
									.getColumnIndex("header_img"));
							topConData.call_times = cursor.getString(cursor
									.getColumnIndex("call_times"));
							topConData.p2p_times = cursor.getString(cursor
									.getColumnIndex("p2p_times"));
							topConData.email_times = cursor.getString(cursor
									.getColumnIndex("email_times"));
							topConData.communication_times = cursor.getString(cursor
									.getColumnIndex("communication_times"));
							topConData.update_time = cursor.getString(cursor
									.getColumnIndex("update_time"));
							topConData.upd_time = cursor.getString(cursor
									.getColumnIndex("upd_time"));
							topCon.add(topConData);
						} while (cursor.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return topCon;
	}

	/**
	 * Follows the same order as findAll: limit is the page size and mCount is a page number
	 * counted from 1.
	 */
	public ArrayList<TopContactData> findDataByLimit(int limit, int mCount) {
		ArrayList<TopContactData> topCon = new ArrayList<TopContactData>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from topcontact order by update_time DESC limit ? offset ?", new String[] {
					String.valueOf(limit), String.valueOf(limit * (mCount - 1)) });
			if (null == cursor) {
				return null;
			} else {
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							TopContactData topConData = new TopContactData();
							topConData.contact_name = cursor.getString(cursor.getColumnIndex("contact_name"));
							topConData.contact_mobile = cursor.getString(cursor
									.getColumnIndex("contact_mobile"));
							topConData.contact_desc = cursor.getString(cursor
									.getColumnIndex("contact_desc"));
							topConData.header_img = cursor.getString(cursor
									.getColumnIndex("header_img"));
							topConData.call_times = cursor.getString(cursor
									.getColumnIndex("call_times"));
							topConData.p2p_times = cursor.getString(cursor
									.getColumnIndex("p2p_times"));
							topConData.email_times = cursor.getString(cursor
									.getColumnIndex("email_times"));
							topConData.communication_times = cursor.getString(cursor
									.getColumnIndex("communication_times"));
							topConData.update_time =  cursor.getString(cursor
									.getColumnIndex("update_time"));
							 topConData.upd_time =  cursor.getString(cursor
									.getColumnIndex("upd_time"));
							topCon.add(topConData);
						} while (cursor.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return topCon;
	}

	/**
	 * Same as findAll, but keeps only rows whose name or mobile contains contactKey anywhere,
	 * still newest first.
	 */
	public ArrayList<TopContactData> findAll(String contactKey) {
		ArrayList<TopContactData> topCon = new ArrayList<TopContactData>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select * from topcontact where contact_name like ? or contact_mobile like ? order by update_time DESC",
					new String[] { "%" + contactKey + "%", "%" + contactKey + "%" });
			if (null == cursor) {
				return null;
			} else {
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							TopContactData topConData = new TopContactData();
							topConData.contact_name = cursor.getString(cursor.getColumnIndex("contact_name"));
							topConData.contact_mobile = cursor.getString(cursor
									.getColumnIndex("contact_mobile"));
							topConData.contact_desc = cursor.getString(cursor
									.getColumnIndex("contact_desc"));
							topConData.header_img = cursor.getString(cursor
									.getColumnIndex("header_img"));
							topConData.call_times = cursor.getString(cursor
									.getColumnIndex("call_times"));
							topConData.p2p_times = cursor.getString(cursor
									.getColumnIndex("p2p_times"));
							topConData.email_times = cursor.getString(cursor
									.getColumnIndex("email_times"));
							topConData.communication_times = cursor.getString(cursor
									.getColumnIndex("communication_times"));
							topConData.update_time =  cursor.getString(cursor
									.getColumnIndex("update_time"));
							 topConData.upd_time =  cursor.getString(cursor
									.getColumnIndex("upd_time"));
							topCon.add(topConData);
						} while (cursor.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return topCon;
	}
}
