/*
 * Keeps cached form items in the app_form_bg table of the database that DatabaseMan returns for a
 * phone, and records operations on them in app_form_bg_log. The constructor adjusts the schema
 * first. It adds the title and upload_result columns when they are absent and creates the log
 * table, so later methods can rely on them. Adding an item inserts it with status "1", logs it
 * with ostate "0", passes it to CacheUpdater and calls start on the CacheUpdater instance. Status
 * changes arrive through changeDataStatus, which updates the row, logs statuses "3" and "4", and
 * notifies CacheUpdater. Public methods are synchronized on the instance, and database failures
 * are caught and logged rather than thrown.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.CacheInfoData;
import com.ralreno.oncon.data.CacheInfoOPLogData;

import java.util.HashMap;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import unnamed.CacheUpdater;
import unnamed.TimeFormatter;
import unnamed.ReceiverUtil;

public class CacheDataHelper {

	/**
	 * Set once in the constructor and shared by every method; because it is public, other code can
	 * use this connection without taking this object's lock.
	 */
	public SQLiteDatabase db;

	/**
	 * The schema steps run on every construction, and each one leaves an already-updated database
	 * unchanged, so building several helpers for the same phone is harmless.
	 */
	public CacheDataHelper(String phone){
		db = DatabaseMan.getInstance().getDB(phone);
		addColumn("app_form_bg", "title", "TEXT");
		addColumn("app_form_bg", "upload_result", "TEXT");
		try { // 创建表 app_form_bg_log
			// ostate defaults to '0', the same value addData writes for a newly added item.
			db.execSQL("CREATE TABLE IF NOT EXISTS app_form_bg_log(_id INTEGER primary key autoincrement, appid TEXT, fncode TEXT, itemid TEXT, title TEXT, fsize TEXT, ostate TEXT default '0', otime TEXT, odesc TEXT)");
		} catch (Throwable e) {
			Log.logThrowable(e);
		}
	}
	
	// Adds the column when querying it fails, i.e. when it does not exist yet
	private void addColumn(String table, String column, String columnType) {
		Cursor cursor = null; 
    	try {
    		// The query is only a probe; its rows are never read, and the cursor is closed in
    		// finally whether or not the probe succeeded.
    		cursor = db.rawQuery("SELECT " + column + " FROM " + table, null);
    	} catch (Throwable e) {
			Log.logMessage(CacheDataHelper.class.getName() + ":addColumn:" + e.getMessage());
    		try {
				// If the table itself does not exist, this ALTER also fails; only the message is
				// logged, so the column stays absent.
				db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + columnType);
			} catch (Throwable e1) {
				Log.logMessage(CacheDataHelper.class.getName() + ":addColumn:" + e1.getMessage());
			}
    	} finally {
    		ReceiverUtil.closeCursor(cursor);
    	}
	}

	/**
	 * The log entry is built after the insert's try block, so it is still written when the insert
	 * threw and was only logged.
	 */
	private synchronized void addData(CacheInfoData data) {
		try {
			db.execSQL("insert into app_form_bg (appid, fncode, itemid, title, content, attachment, status) values (?,?,?,?,?,?,?)", 
					new Object[]{ data.appid, data.fncode, data.itemid, data.title, data.content, data.attachment, data.status });
		} catch (Throwable e) {
			Log.logThrowable(e);
		}
		
		CacheInfoOPLogData data2 = new CacheInfoOPLogData();
		data2.appid = data.appid;
		data2.fncode = data.fncode;
		data2.itemid = data.itemid;
		data2.title = data.title;
		data2.ostate = "0";
		data2.otime = TimeFormatter.getCurrentTime("-", ":");
		
		addLog(data2);
	}

	/**
	 * Fields left unset, such as fsize and odesc for a new item, are stored as SQL NULL. It is
	 * called only from addData and changeDataStatus while their lock is held, so it takes no lock
	 * of its own.
	 */
	private void addLog(CacheInfoOPLogData data) {
		try {
			ContentValues values = new ContentValues();  
			values.put("appid", data.appid);
			values.put("fncode", data.fncode);
			values.put("itemid", data.itemid);
			values.put("fsize", data.fsize);
			values.put("ostate", data.ostate);
			values.put("otime", data.otime);
			values.put("odesc", data.odesc);
			
			db.insert("app_form_bg_log", null, values);  
		} catch (Throwable e) {
			Log.logThrowable(e);
		}
	}

	/**
	 * Rows are matched on itemid alone, so every row with that itemid is updated, whatever its
	 * appid and fncode. upload_result is written only when a non-empty result is given, so an
	 * earlier result survives a plain status change.
	 */
	public synchronized void changeDataStatus(CacheInfoData data, boolean isLog) {
		try {
			ContentValues values = new ContentValues();
			values.put("status", data.status);
    		if(!TextUtils.isEmpty(data.uploadResult)) {
    			values.put("upload_result", data.uploadResult);
    		}
			db.update("app_form_bg", values, "itemid = ? ", new String[]{ data.itemid });
			
			// Only statuses "3" and "4" produce a log entry, mapped to ostate "1" and "2". For
			// example, status "4" with isLog true logs ostate "2", while status "2" logs nothing
			// whatever isLog is.
			if (isLog && ("3".equals(data.status) || "4".equals(data.status))) {
				CacheInfoOPLogData cacheInfoOPLogData = new CacheInfoOPLogData();
				cacheInfoOPLogData.appid = data.appid;
				cacheInfoOPLogData.fncode = data.fncode;
				cacheInfoOPLogData.itemid = data.itemid;
				cacheInfoOPLogData.ostate = "3".equals(data.status) ? "1" : "2";
				cacheInfoOPLogData.otime = TimeFormatter.getCurrentTime("-", ":");
				cacheInfoOPLogData.fsize = data.fsize;
				addLog(cacheInfoOPLogData);
			}
			
			// CacheUpdater is notified of every change, logged or not, but not when the update
			// threw, because the throw jumps straight to the catch.
			CacheUpdater.updateData(data);
		} catch (Throwable e) {
			Log.logThrowable(e);
		}
	}

	/**
	 * Clears only the item table; entries in app_form_bg_log are kept.
	 */
	public synchronized void deleteAll() {
		try {
			db.execSQL("delete from app_form_bg");
		} catch (Throwable e) {
			Log.logThrowable(e);
		}
	}

	/**
	 * Matches on all three keys, unlike changeDataStatus, which matches on itemid only.
	 */
	public synchronized void deleteByItemId(String appid, String fncode, String itemid) {
		try {
			db.delete("app_form_bg", "appid = ? and fncode = ? and itemid = ?", new String[]{ appid, fncode, itemid });
		} catch (Throwable e) {
			Log.logThrowable(e);
		}
	}

	public synchronized void deleteByItemStatus(String appid, String fncode, String itemstatus) {
		try {
			db.delete("app_form_bg", "appid = ? and fncode = ? and itemstatus = ?", new String[]{ appid, fncode, itemstatus });
		} catch (Throwable e) {
			Log.logThrowable(e);
		}
	}

	/**
	 * Builds a map keyed by itemid, so rows that share an itemid collapse to the last one the
	 * cursor returns. It returns null only if rawQuery returns null. An empty table gives an empty
	 * map, and a query that fails partway returns the rows read before the failure. title and
	 * upload_result are not read, so those fields keep their CacheInfoData defaults.
	 */
	public synchronized HashMap<String, CacheInfoData> findAllData() {
		HashMap<String, CacheInfoData> datas = new HashMap<String, CacheInfoData>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from app_form_bg", null);
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CacheInfoData data = new CacheInfoData();
					data.appid = cursor.getString(cursor.getColumnIndex("appid"));
					data.fncode = cursor.getString(cursor.getColumnIndex("fncode"));
					data.itemid = cursor.getString(cursor.getColumnIndex("itemid"));
					data.content = cursor.getString(cursor.getColumnIndex("content"));
					data.attachment = cursor.getString(cursor.getColumnIndex("attachment"));
					data.status = cursor.getString(cursor.getColumnIndex("status"));
					
					datas.put(data.itemid, data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.logThrowable(e);
		} finally {
			ReceiverUtil.closeCursor(cursor);
		}
		return datas;
	}
	
	/**
	 * Uses the same mapping as findAllData, limited to rows whose status is not '4'. Rows with a
	 * NULL status are also excluded, because NULL != '4' is not true in SQL.
	 */
	public synchronized HashMap<String, CacheInfoData> findAllData4Upload() {
		HashMap<String, CacheInfoData> datas = new HashMap<String, CacheInfoData>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from app_form_bg where status != '4'", null);
			
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CacheInfoData data = new CacheInfoData();
					data.appid = cursor.getString(cursor.getColumnIndex("appid"));
					data.fncode = cursor.getString(cursor.getColumnIndex("fncode"));
					data.itemid = cursor.getString(cursor.getColumnIndex("itemid"));
					data.content = cursor.getString(cursor.getColumnIndex("content"));
					data.attachment = cursor.getString(cursor.getColumnIndex("attachment"));
					data.status = cursor.getString(cursor.getColumnIndex("status"));
					
					datas.put(data.itemid, data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.logThrowable(e);
		} finally {
			ReceiverUtil.closeCursor(cursor);
		}
		return datas;
	}

	/**
	 * In SQLite, LIMIT a,b means skip a rows and return at most b, so pageIndex is taken as a row
	 * offset. For example, pageIndex 20 and pageSize 10 return matches 21 to 30. There is no ORDER
	 * BY, so which rows land in a page follows SQLite's scan order.
	 */
	public synchronized HashMap<String, CacheInfoData> findAllDataByLimit(String appid, String fncode, int pageIndex, int pageSize) {
		HashMap<String, CacheInfoData> datas = new HashMap<String, CacheInfoData>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from app_form_bg where appid = ? and fncode = ? LIMIT ?,?", new String[] { appid, fncode, String.valueOf(pageIndex), String.valueOf(pageSize) });
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CacheInfoData data = new CacheInfoData();
					data.appid = cursor.getString(cursor.getColumnIndex("appid"));
					data.fncode = cursor.getString(cursor.getColumnIndex("fncode"));
					data.itemid = cursor.getString(cursor.getColumnIndex("itemid"));
					data.content = cursor.getString(cursor.getColumnIndex("content"));
					data.attachment = cursor.getString(cursor.getColumnIndex("attachment"));
					data.status = cursor.getString(cursor.getColumnIndex("status"));
					
					datas.put(data.itemid, data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.logThrowable(e);
		} finally {
			ReceiverUtil.closeCursor(cursor);
		}
		return datas;
	}

	/**
	 * Returns null when no row has this itemid or when the query fails. If several rows share the
	 * itemid, only the first one the cursor returns is used.
	 */
	public synchronized CacheInfoData findByItemId(String id) {
		CacheInfoData data = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from app_form_bg where itemid = ?", new String[] { id });
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				data = new CacheInfoData();
				data.appid = cursor.getString(cursor.getColumnIndex("appid"));
				data.fncode = cursor.getString(cursor.getColumnIndex("fncode"));
				data.itemid = cursor.getString(cursor.getColumnIndex("itemid"));
				data.content = cursor.getString(cursor.getColumnIndex("content"));
				data.attachment = cursor.getString(cursor.getColumnIndex("attachment"));
				data.status = cursor.getString(cursor.getColumnIndex("status"));
			}
		} catch (Exception e) {
			Log.logThrowable(e);
		} finally {
			ReceiverUtil.closeCursor(cursor);
		}
		return data;
	}

	/**
	 * The item is inserted and logged through the private addData and only then handed to
	 * CacheUpdater. Calling that synchronized method while already holding the lock works because
	 * Java monitors are reentrant.
	 */
	public synchronized void addData(String appid, String fncode, String itemid, String title, String content, String attachment) {
		
		CacheInfoData data = new CacheInfoData();
		data.appid = appid;
		data.fncode = fncode;
		data.itemid = itemid;
		data.title = title;
		data.content = content;
		data.attachment = attachment;
		data.status = "1";
		
		addData(data);
		
		CacheUpdater.addData(data);
		CacheUpdater.getInstance().start();
	}

	public synchronized HashMap<String, CacheInfoData> findAllData(String appid, String fncode) {
		HashMap<String, CacheInfoData> datas = new HashMap<String, CacheInfoData>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from app_form_bg where appid = ? and fncode = ?", new String[] { appid, fncode });
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CacheInfoData data = new CacheInfoData();
					// Overwriting the appid and fncode parameters inside the loop does not affect
					// the query, whose arguments were bound before the loop began.
					appid = cursor.getString(cursor.getColumnIndex("appid"));
					data.appid = appid;
					fncode = cursor.getString(cursor.getColumnIndex("fncode"));
					data.fncode = fncode;
					String itemid = cursor.getString(cursor.getColumnIndex("itemid"));
					data.itemid = itemid;
					String content = cursor.getString(cursor.getColumnIndex("content"));
					data.content = content;
					String attachment = cursor.getString(cursor.getColumnIndex("attachment"));
					data.attachment = attachment;
					String status = cursor.getString(cursor.getColumnIndex("status"));
					data.status = status;
					
					datas.put(data.itemid, data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.logThrowable(e);
		} finally {
			ReceiverUtil.closeCursor(cursor);
		}
		return datas;
	}

	/**
	 * Follows the same offset rule as the other findAllDataByLimit, where pageIndex is the number
	 * of rows to skip, with an extra itemstatus filter.
	 */
	public synchronized HashMap<String, CacheInfoData> findAllDataByLimit(String appid, String fncode, String itemstatus, int pageIndex, int pageSize) {
		HashMap<String, CacheInfoData> datas = new HashMap<String, CacheInfoData>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from app_form_bg where appid = ? and fncode = ? and itemstatus = ? LIMIT ? , ? ", new String[] { appid, fncode, itemstatus, String.valueOf(pageIndex), String.valueOf(pageSize) });
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CacheInfoData data = new CacheInfoData();
					data.appid = cursor.getString(cursor.getColumnIndex("appid"));
					data.fncode = cursor.getString(cursor.getColumnIndex("fncode"));
					data.itemid = cursor.getString(cursor.getColumnIndex("itemid"));
					data.content = cursor.getString(cursor.getColumnIndex("content"));
					data.attachment = cursor.getString(cursor.getColumnIndex("attachment"));
					data.status = cursor.getString(cursor.getColumnIndex("status"));
					
					datas.put(data.itemid, data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.logThrowable(e);
		} finally {
			ReceiverUtil.closeCursor(cursor);
		}
		return datas;
	}

	/**
	 * Unpaged form of the query above; rows are keyed by itemid as in findAllData, so duplicate
	 * itemids keep only the last row.
	 */
	public synchronized HashMap<String, CacheInfoData> findAllData(String appid, String fncode, String itemstatus) {
		HashMap<String, CacheInfoData> datas = new HashMap<String, CacheInfoData>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from app_form_bg where appid = ? and fncode = ? and itemstatus = ?", new String[] { appid, fncode, itemstatus });
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CacheInfoData data = new CacheInfoData();
					data.appid = cursor.getString(cursor.getColumnIndex("appid"));
					data.fncode = cursor.getString(cursor.getColumnIndex("fncode"));
					data.itemid = cursor.getString(cursor.getColumnIndex("itemid"));
					data.content = cursor.getString(cursor.getColumnIndex("content"));
					data.attachment = cursor.getString(cursor.getColumnIndex("attachment"));
					data.status = cursor.getString(cursor.getColumnIndex("status"));
					
					datas.put(data.itemid, data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.logThrowable(e);
		} finally {
			ReceiverUtil.closeCursor(cursor);
		}
		return datas;
	}
	
}
