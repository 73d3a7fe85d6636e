/*
 * Stores and reads app entries in the msgmorefunc table of a database that DatabaseMan looks up by
 * name. addApp writes a batch of BizFuncData rows inside one transaction and stamps each row with
 * the current time. The delete methods remove rows by package name or all at once. The find
 * methods query the same table ordered by sort and map each row back to a BizFuncData, some
 * filtering by app_type, biz_code or room type. When addApp, findAll or findAllByType hit an
 * SQLiteException, addColumn tries to add the position and roomtype columns, so the table can gain
 * them after a failed call.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.BizFuncData;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import unnamed.AppConfig;
import unnamed.ReceiverUtil;

public class MsgMoreFuncHelper {
	/**
	 * These values are compared against the app_type column by the findAllNative, findAllWeb and
	 * findAllPlugin families; addApp stores data.app_type as given without checking it against
	 * them.
	 */
	public static final String TYPE_NATIVE = "native";
	public static final String TYPE_WEB = "web";
	public static final String TYPE_PLUGIN = "plugin";
	/**
	 * Every method uses this handle; it is set once in the constructor and no method checks it for
	 * null.
	 */
	public SQLiteDatabase db;
	/**
	 * findAll and findAllByType use this projection and read the cursor by position, so index 9 is
	 * sort, 12 is position and 13 is roomtype; reordering the array means changing those indexes
	 * to match. upd_time is not included.
	 */
	public String[] columns = new String[] { "appid",
			"app_name", "app_type",
			"platform", "install_url",
			"load_url", "transact_key",
			"app_logo", "packagename",
			"sort", "biz_code",
			"app_version", "position",
			"roomtype" };

	/**
	 * Looks the database up by name through DatabaseMan's singleton; this class creates no table
	 * itself.
	 */
	public MsgMoreFuncHelper(String dbName) {
		db = DatabaseMan.getInstance().getDB(dbName);
	}

	/**
	 * Called from the SQLiteException handlers; it passes the same exception to both column
	 * checks, so one failure can add either or both missing columns.
	 */
	public void addColumn(SQLiteException e) {
		addColumnPosition(e);
		addColumnRoomType(e);
	}

	/**
	 * Adds roomtype as a text column only when the exception message contains both "no such
	 * column" and "roomtype"; any other message leaves the schema alone. A failure of the ALTER
	 * itself, such as the column already existing, is logged and swallowed.
	 */
	public void addColumnRoomType(SQLiteException e) {
		if (e.getMessage().indexOf("no such column") > -1
				&& e.getMessage().indexOf("roomtype") > -1) {
			try {
				db.execSQL("alter table msgmorefunc add column roomtype text");
			} catch (Throwable ex) {
				Log.error(ex);
			}
		}
	}

	/**
	 * Same pattern as addColumnRoomType for the position column; the two checks are independent,
	 * so a message naming only position changes only that column.
	 */
	public void addColumnPosition(SQLiteException e) {
		if (e.getMessage().indexOf("no such column") > -1
				&& e.getMessage().indexOf("position") > -1) {
			try {
				db.execSQL("alter table msgmorefunc add column position text");
			} catch (Throwable ex) {
				Log.error(ex);
			}
		}
	}

	/**
	 * Inserts every element of datas inside a single transaction, so the batch is all-or-nothing:
	 * setTransactionSuccessful is reached only after the last insert, and endTransaction in
	 * finally commits or rolls back to match. Rows are only inserted, never updated.
	 */
	public void addApp(ArrayList<BizFuncData> datas) {
		try {
			db.beginTransaction();
			for (BizFuncData data : datas) {
				ContentValues values = new ContentValues();
				values.put("appid", data.appid);
				values.put("app_name", data.app_name);
				values.put("app_type", data.app_type);
				values.put("platform", data.platform);
				values.put("install_url", data.install_url);
				values.put("load_url", data.load_url);
				values.put("transact_key", data.transact_key);
				values.put("app_logo", data.app_logo);
				values.put("packagename", data.packagename);
				// sort is stored as an integer parsed from the string field, so "12" becomes 12
				// and orders numerically in the find queries; a null or non-numeric value throws
				// NumberFormatException, which the Throwable handler logs, and the whole batch
				// rolls back.
				values.put("sort",
						Integer.parseInt(data.sort));
				values.put("biz_code", data.biz_code);
				values.put("app_version", data.app_version);
				// Each row reads the wall clock separately, so rows in one batch can carry
				// slightly different times; findLastUpdTime reads this column back.
				values.put("upd_time",
						System.currentTimeMillis());
				values.put("position", data.position);
				values.put("roomtype", data.roomType);
				// insertOrThrow raises on failure, including a table constraint violation, which
				// lands in the SQLiteException handler and aborts the whole batch instead of
				// skipping that one row.
				db.insertOrThrow("msgmorefunc", null, values);

			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			addColumn(e);
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			// Runs on every path, including both exception handlers, to pair the beginTransaction
			// above; without it the database would stay inside an open transaction.
			db.endTransaction();
		}
	}

	/**
	 * Removes every row whose packagename equals the argument, which can be several rows if the
	 * same package was added more than once; no match deletes nothing.
	 */
	public void delApp(String packageName) {
		db.delete("msgmorefunc",
				"packagename = ?",
				new String[] { packageName });
	}

	/**
	 * Clears the whole table outside any transaction.
	 */
	public void delAllApp() {
		db.delete("msgmorefunc", null, null);
	}

	/**
	 * Returns every row ordered by ascending sort, reading columns by index in the order of the
	 * columns array.
	 */
	public ArrayList<BizFuncData> findAll() {
		ArrayList<BizFuncData> mList = new ArrayList<BizFuncData>();
		Cursor cur = null;
		try {
			cur = db.query("msgmorefunc", columns, null, null,
					null, null, "sort");
			// Returns null instead of an empty list only when query yields no cursor; an empty
			// table gives an empty list.
			if (cur == null) {
				return null;
			}
			// moveToFirst is false for an empty result, so the do-while body runs only when at
			// least one row exists.
			if (cur != null && cur.moveToFirst()) {
				do {
					BizFuncData data = new BizFuncData();
					data.appid = cur.getString(0);
					data.app_name = cur.getString(1);
					data.app_type = cur.getString(2);
					data.platform = cur.getString(3);
					data.install_url = cur.getString(4);
					data.load_url = cur.getString(5);
					data.transact_key = cur.getString(6);
					data.app_logo = cur.getString(7);
					data.packagename = cur.getString(8);
					// sort is read as an int and turned back into its string form, so a stored 7
					// becomes "7".
					data.sort = String.valueOf(cur.getInt(9));
					data.biz_code = cur.getString(10);
					data.app_version = cur.getString(11);
					data.position = cur.getString(12);
					data.roomType = cur.getString(13);
					mList.add(data);
				} while (cur.moveToNext());
			}
		} catch (SQLiteException e) {
			// A missing position or roomtype column surfaces here because the projection names
			// them; addColumn adds it and the method returns the list built so far, which stays
			// empty when the query itself fails.
			addColumn(e);
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			// Reached on both the early null return and the normal path, so cur may still be null
			// here.
			ReceiverUtil.closeCursor(cur);
		}
		return mList;
	}

	/**
	 * Filters on roomtype when AppConfig.useRoomType is set and on biz_code otherwise, binding the
	 * single argument to whichever column is chosen. For example, with useRoomType true and
	 * argument "2", the selection becomes roomtype = ? bound to "2". Rows are mapped exactly as in
	 * findAll.
	 */
	public ArrayList<BizFuncData> findAllByType(String roomType_bizCode) {
		ArrayList<BizFuncData> mList = new ArrayList<BizFuncData>();
		Cursor cur = null;
		try {
			cur = db.query("msgmorefunc", columns,
					(AppConfig.useRoomType ? "roomtype"
							: "biz_code") + " = ?",
					new String[] { roomType_bizCode }, null, null,
					"sort");
			if (cur == null) {
				return null;
			}
			if (cur != null && cur.moveToFirst()) {
				do {
					BizFuncData data = new BizFuncData();
					data.appid = cur.getString(0);
					data.app_name = cur.getString(1);
					data.app_type = cur.getString(2);
					data.platform = cur.getString(3);
					data.install_url = cur.getString(4);
					data.load_url = cur.getString(5);
					data.transact_key = cur.getString(6);
					data.app_logo = cur.getString(7);
					data.packagename = cur.getString(8);
					data.sort = String.valueOf(cur.getInt(9));
					data.biz_code = cur.getString(10);
					data.app_version = cur.getString(11);
					data.position = cur.getString(12);
					data.roomType = cur.getString(13);
					mList.add(data);
				} while (cur.moveToNext());
			}
		} catch (SQLiteException e) {
			addColumn(e);
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return mList;
	}

	/**
	 * Selects all columns with a null projection and finds each by name through getColumnIndex, so
	 * it does not depend on the columns array order. position and roomType are not read and are
	 * left unset by this method.
	 */
	public ArrayList<BizFuncData> findAllNative() {
		ArrayList<BizFuncData> datas = new ArrayList<BizFuncData>();
		Cursor cursor = null;
		try {
			cursor = db.query("msgmorefunc", null, "app_type = ?",
					new String[] { TYPE_NATIVE }, null, null,
					"sort");

			if (cursor == null) {
				return null;
			}

			if (cursor != null && cursor.moveToFirst()) {
				do {
					BizFuncData bizFuncData = new BizFuncData();
					bizFuncData.appid = cursor.getString(cursor
							.getColumnIndex("appid"));
					bizFuncData.app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					bizFuncData.app_type = cursor.getString(cursor
							.getColumnIndex("app_type"));
					bizFuncData.platform = cursor.getString(cursor
							.getColumnIndex("platform"));
					bizFuncData.install_url = cursor.getString(cursor
							.getColumnIndex("install_url"));
					bizFuncData.load_url = cursor.getString(cursor
							.getColumnIndex("load_url"));
					bizFuncData.transact_key = cursor.getString(cursor
							.getColumnIndex("transact_key"));
					bizFuncData.app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					bizFuncData.packagename = cursor.getString(cursor
							.getColumnIndex("packagename"));
					bizFuncData.sort = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("sort")));
					bizFuncData.biz_code = cursor.getString(cursor
							.getColumnIndex("biz_code"));
					bizFuncData.app_version = cursor.getString(cursor
							.getColumnIndex("app_version"));

					datas.add(bizFuncData);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Unlike findAll, any exception here is only logged; addColumn is not called.
			Log.error(e);
		} finally {
			// Closes the cursor directly and ignores a failure to close, so the list already built
			// is still returned.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		return datas;
	}

	/**
	 * @param bizCode
	 *            业务id
	 */
	public ArrayList<BizFuncData> findAllNativeByBizCode(String bizCode) {
		// Same as findAllNative plus a biz_code match; both values are bound as arguments, so a
		// bizCode containing quotes is matched literally.
		ArrayList<BizFuncData> datas = new ArrayList<BizFuncData>();
		Cursor cursor = null;
		try {
			cursor = db.query("msgmorefunc", null,
					"app_type = ? and biz_code = ?",
					new String[] { TYPE_NATIVE, bizCode }, null, null,
					"sort");

			if (cursor == null) {
				return null;
			}

			if (cursor != null && cursor.moveToFirst()) {
				do {
					BizFuncData bizFuncData = new BizFuncData();
					bizFuncData.appid = cursor.getString(cursor
							.getColumnIndex("appid"));
					bizFuncData.app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					bizFuncData.app_type = cursor.getString(cursor
							.getColumnIndex("app_type"));
					bizFuncData.platform = cursor.getString(cursor
							.getColumnIndex("platform"));
					bizFuncData.install_url = cursor.getString(cursor
							.getColumnIndex("install_url"));
					bizFuncData.load_url = cursor.getString(cursor
							.getColumnIndex("load_url"));
					bizFuncData.transact_key = cursor.getString(cursor
							.getColumnIndex("transact_key"));
					bizFuncData.app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					bizFuncData.packagename = cursor.getString(cursor
							.getColumnIndex("packagename"));
					bizFuncData.sort = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("sort")));
					bizFuncData.biz_code = cursor.getString(cursor
							.getColumnIndex("biz_code"));
					bizFuncData.app_version = cursor.getString(cursor
							.getColumnIndex("app_version"));

					datas.add(bizFuncData);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		return datas;
	}

	/**
	 * Same name-based mapping as findAllNative, matching app_type against the plugin constant.
	 */
	public ArrayList<BizFuncData> findAllPlugin() {
		ArrayList<BizFuncData> datas = new ArrayList<BizFuncData>();
		Cursor cursor = null;
		try {
			cursor = db.query("msgmorefunc", null, "app_type = ?",
					new String[] { TYPE_PLUGIN }, null, null,
					"sort");

			if (cursor == null) {
				return null;
			}

			if (cursor != null && cursor.moveToFirst()) {
				do {
					BizFuncData bizFuncData = new BizFuncData();
					bizFuncData.appid = cursor.getString(cursor
							.getColumnIndex("appid"));
					bizFuncData.app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					bizFuncData.app_type = cursor.getString(cursor
							.getColumnIndex("app_type"));
					bizFuncData.platform = cursor.getString(cursor
							.getColumnIndex("platform"));
					bizFuncData.install_url = cursor.getString(cursor
							.getColumnIndex("install_url"));
					bizFuncData.load_url = cursor.getString(cursor
							.getColumnIndex("load_url"));
					bizFuncData.transact_key = cursor.getString(cursor
							.getColumnIndex("transact_key"));
					bizFuncData.app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					bizFuncData.packagename = cursor.getString(cursor
							.getColumnIndex("packagename"));
					bizFuncData.sort = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("sort")));
					bizFuncData.biz_code = cursor.getString(cursor
							.getColumnIndex("biz_code"));
					bizFuncData.app_version = cursor.getString(cursor
							.getColumnIndex("app_version"));

					datas.add(bizFuncData);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		return datas;
	}

	/**
	 * @param bizCode
	 *            业务id
	 */
	public ArrayList<BizFuncData> findAllPluginByBizCode(String bizCode) {
		// Requires both the plugin type and an exact biz_code match; a bizCode with no rows gives
		// an empty list.
		ArrayList<BizFuncData> datas = new ArrayList<BizFuncData>();
		Cursor cursor = null;
		try {
			cursor = db.query("msgmorefunc", null,
					"app_type = ? and biz_code = ?",
					new String[] { TYPE_PLUGIN, bizCode }, null, null,
					"sort");

			if (cursor == null) {
				return null;
			}

			if (cursor != null && cursor.moveToFirst()) {
				do {
					BizFuncData bizFuncData = new BizFuncData();
					bizFuncData.appid = cursor.getString(cursor
							.getColumnIndex("appid"));
					bizFuncData.app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					bizFuncData.app_type = cursor.getString(cursor
							.getColumnIndex("app_type"));
					bizFuncData.platform = cursor.getString(cursor
							.getColumnIndex("platform"));
					bizFuncData.install_url = cursor.getString(cursor
							.getColumnIndex("install_url"));
					bizFuncData.load_url = cursor.getString(cursor
							.getColumnIndex("load_url"));
					bizFuncData.transact_key = cursor.getString(cursor
							.getColumnIndex("transact_key"));
					bizFuncData.app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					bizFuncData.packagename = cursor.getString(cursor
							.getColumnIndex("packagename"));
					bizFuncData.sort = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("sort")));
					bizFuncData.biz_code = cursor.getString(cursor
							.getColumnIndex("biz_code"));
					bizFuncData.app_version = cursor.getString(cursor
							.getColumnIndex("app_version"));

					datas.add(bizFuncData);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		return datas;
	}

	/**
	 * Same name-based mapping as findAllNative, matching app_type against the web constant.
	 */
	public ArrayList<BizFuncData> findAllWeb() {
		ArrayList<BizFuncData> datas = new ArrayList<BizFuncData>();
		Cursor cursor = null;
		try {
			cursor = db.query("msgmorefunc", null, "app_type = ?",
					new String[] { TYPE_WEB }, null, null,
					"sort");

			if (cursor == null) {
				return null;
			}

			if (cursor != null && cursor.moveToFirst()) {
				do {
					BizFuncData bizFuncData = new BizFuncData();
					bizFuncData.appid = cursor.getString(cursor
							.getColumnIndex("appid"));
					bizFuncData.app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					bizFuncData.app_type = cursor.getString(cursor
							.getColumnIndex("app_type"));
					bizFuncData.platform = cursor.getString(cursor
							.getColumnIndex("platform"));
					bizFuncData.install_url = cursor.getString(cursor
							.getColumnIndex("install_url"));
					bizFuncData.load_url = cursor.getString(cursor
							.getColumnIndex("load_url"));
					bizFuncData.transact_key = cursor.getString(cursor
							.getColumnIndex("transact_key"));
					bizFuncData.app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					bizFuncData.packagename = cursor.getString(cursor
							.getColumnIndex("packagename"));
					bizFuncData.sort = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("sort")));
					bizFuncData.biz_code = cursor.getString(cursor
							.getColumnIndex("biz_code"));
					bizFuncData.app_version = cursor.getString(cursor
							.getColumnIndex("app_version"));

					datas.add(bizFuncData);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		return datas;
	}

	/**
	 * @param bizCode
	 *            业务id
	 */
	public ArrayList<BizFuncData> findAllWebByBizCode(String bizCode) {
		// Requires both the web type and an exact biz_code match, mapped by column name like the
		// other by-code finders.
		ArrayList<BizFuncData> datas = new ArrayList<BizFuncData>();
		Cursor cursor = null;
		try {
			cursor = db.query("msgmorefunc", null,
					"app_type = ? and biz_code = ?",
					new String[] { TYPE_WEB, bizCode }, null, null,
					"sort");

			if (cursor == null) {
				return null;
			}

			if (cursor != null && cursor.moveToFirst()) {
				do {
					BizFuncData bizFuncData = new BizFuncData();
					bizFuncData.appid = cursor.getString(cursor
							.getColumnIndex("appid"));
					bizFuncData.app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					bizFuncData.app_type = cursor.getString(cursor
							.getColumnIndex("app_type"));
					bizFuncData.platform = cursor.getString(cursor
							.getColumnIndex("platform"));
					bizFuncData.install_url = cursor.getString(cursor
							.getColumnIndex("install_url"));
					bizFuncData.load_url = cursor.getString(cursor
							.getColumnIndex("load_url"));
					bizFuncData.transact_key = cursor.getString(cursor
							.getColumnIndex("transact_key"));
					bizFuncData.app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					bizFuncData.packagename = cursor.getString(cursor
							.getColumnIndex("packagename"));
					bizFuncData.sort = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("sort")));
					bizFuncData.biz_code = cursor.getString(cursor
							.getColumnIndex("biz_code"));
					bizFuncData.app_version = cursor.getString(cursor
							.getColumnIndex("app_version"));

					datas.add(bizFuncData);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		return datas;
	}

	/**
	 * Returns the upd_time of the first row by ascending sort (limit "1"), which is not
	 * necessarily the greatest upd_time in the table, and if several rows share the lowest sort
	 * the query does not fix which one is read. The stored millisecond count comes back as its
	 * decimal string. It returns "" when there is no cursor, no row or an exception.
	 */
	public String findLastUpdTime() {
		Cursor cursor = null;
		try {
			cursor = db.query("msgmorefunc",
					new String[] { "upd_time" }, null, null,
					null, null, "sort", "1");
			if (cursor == null) {
				return "";
			}
			if (cursor != null && cursor.moveToFirst()) {
				return cursor
						.getString(cursor
								.getColumnIndex("upd_time"));
			}
			return "";
		} catch (Exception e) {
			Log.error(e);
			return "";
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					// Unlike the find methods, a failure to close is logged here.
					Log.error(e);
				}
			}
		}
	}
}
