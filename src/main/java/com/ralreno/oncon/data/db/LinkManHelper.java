/*
 * Keeps the app's contact list in the linkman table of a per-user database: each contact's remark,
 * mobile, primarykey id, uuid and pinyin. Every public method calls createTable first, so the
 * table exists before any read or write. init replaces the whole table by deleting all rows and
 * then inserting the new list in one transaction. The queries map columns 0 to 4 in a fixed order
 * onto LinkManFriend and sort lists by pinyin. Exceptions are caught inside each method body.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.LinkManFriend;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.TimeFormatter;

public class LinkManHelper {
	public SQLiteDatabase db;

	public LinkManHelper(String userID) {
		db = DatabaseMan.getInstance().getDB(userID);
	}

	/**
	 * 创建表（如果有，则不创建）
	 */
	private void createTable() {
		try {
			// IF NOT EXISTS turns this into a no-op after the first call. _id is the row id, while
			// lookups, updates and deletes use the primarykey text column.
			db.execSQL("CREATE TABLE IF NOT EXISTS linkman(_id INTEGER primary key autoincrement, primarykey TEXT,onconuuid TEXT,friendmobile TEXT,friendremark TEXT,createtime TEXT, pinyin TEXT)");
		} catch (Exception e) {
			Log.logException(e);
		}
	}

	/**
	 * 删除所有联系人
	 */
	private void delAll() {
		try {
			// This delete runs outside any transaction, so in init it commits before the inserts
			// begin. If that later batch rolls back, the table is left empty.
			db.execSQL("delete from linkman");
		} catch (Exception e) {
			Log.logException(e);
		}
	}

	/**
	 * 删除一个指定的联系人
	 */
	public void delById(String id) {
		createTable();
		try {
			db.delete("linkman", "primarykey = ?", new String[] { id });
		} catch (Exception e) {
			Log.logException(e);
		}
	}

	/**
	 * 查询所有联系人信息
	 */
	public ArrayList<LinkManFriend> findAll() {
		createTable();
		ArrayList<LinkManFriend> arrayList = new ArrayList<LinkManFriend>();
		Cursor cursor = null;
		try {
			// Columns are read by position, so the select order remark, mobile, primarykey,
			// onconuuid, pinyin must match the getString indexes below.
			cursor = db.rawQuery("select friendremark, friendmobile, primarykey, onconuuid, pinyin from linkman order by pinyin", null);

			if (cursor == null) {
				// A null cursor returns null, while an empty result returns an empty list. The
				// finally block runs in both cases.
				return null;
			}

			if (cursor != null && cursor.moveToFirst())
				do {
					LinkManFriend data = new LinkManFriend();
					data.remark = cursor.getString(0);
					data.mobile = cursor.getString(1);
					data.id = cursor.getString(2);
					data.onconUUID = cursor.getString(3);
					data.pinyin = cursor.getString(4);
					arrayList.add(data);
				} while (cursor.moveToNext()); // 逐条取出rawQuery的语句查询到的所有数据
			return arrayList;
		} catch (Exception e) {
			// If a failure happens mid-read, the rows already added stay in the list returned
			// below.
			Log.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return arrayList;
	}

	/**
	 * 按备注或手机号模糊查询联系人信息
	 */
	public ArrayList<LinkManFriend> findAll(String filter) {
		createTable();
		ArrayList<LinkManFriend> arrayList = new ArrayList<LinkManFriend>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select friendremark, friendmobile, primarykey, onconuuid, pinyin from linkman where friendremark like ? or friendmobile like ? order by pinyin",
					new String[] { "%" + filter + "%", "%" + filter + "%" });

			if (cursor == null) {
				return null;
			}

			if (cursor != null && cursor.moveToFirst())
				do {
					LinkManFriend data = new LinkManFriend();
					data.remark = cursor.getString(0);
					data.mobile = cursor.getString(1);
					data.id = cursor.getString(2);
					data.onconUUID = cursor.getString(3);
					data.pinyin = cursor.getString(4);
					arrayList.add(data);
				} while (cursor.moveToNext()); // 逐条取出rawQuery的语句查询到的所有数据
			return arrayList;
		} catch (Exception e) {
			Log.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return arrayList;
	}

	/**
	 * 根据id查询联系人信息
	 */
	public LinkManFriend findById(String id) {
		createTable();
		LinkManFriend data = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select friendremark, friendmobile, primarykey, onconuuid, pinyin from linkman where primarykey = ?", new String[] { id });

			if (cursor == null) {
				return null;
			}

			// If several rows share the id, the loop keeps overwriting data, so the last row read
			// wins. With no row, data stays null.
			if (cursor != null && cursor.moveToFirst())
				do {
					data = new LinkManFriend();
					data.remark = cursor.getString(0);
					data.mobile = cursor.getString(1);
					data.id = cursor.getString(2);
					data.onconUUID = cursor.getString(3);
					data.pinyin = cursor.getString(4);
				} while (cursor.moveToNext()); // 逐条取出rawQuery的语句查询到的所有数据

		} catch (Exception e) {
			Log.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return data;
	}

	/**
	 * 根据手机号查询联系人信息
	 */
	public LinkManFriend findByMobile(String mobile) {
		createTable();
		LinkManFriend data = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select friendremark, friendmobile, primarykey, onconuuid, pinyin from linkman where friendmobile = ?", new String[] { mobile });

			if (cursor == null) {
				return null;
			}

			// Matching is exact on the stored mobile text. With several matches the last row read
			// is returned; with none the result is null.
			if (cursor != null && cursor.moveToFirst())
				do {
					data = new LinkManFriend();
					data.remark = cursor.getString(0);
					data.mobile = cursor.getString(1);
					data.id = cursor.getString(2);
					data.onconUUID = cursor.getString(3);
					data.pinyin = cursor.getString(4);
				} while (cursor.moveToNext()); // 逐条取出rawQuery的语句查询到的所有数据

		} catch (Exception e) {
			Log.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return data;
	}

	/**
	 * 初始化通信录数据
	 */
	public void init(List<LinkManFriend> list) {
		createTable();
		// 删除所有数据
		delAll();
		// 添加新数据
		add(list);
	}

	/**
	 * 增加通信录数据
	 */
	public void add(LinkManFriend linkManFriend) {
		createTable();
		try {
			ContentValues values = new ContentValues();
			values.put("primarykey",
					linkManFriend.id);
			values.put("onconuuid", linkManFriend.onconUUID);
			values.put("friendmobile", linkManFriend.mobile);
			values.put("friendremark", linkManFriend.remark);
			// createtime is set to the current date on every insert, and upd rewrites it as well.
			values.put("createtime", TimeFormatter.formatDate("-", ":"));
			values.put("pinyin", linkManFriend.pinyin);
			// Exceptions here are caught with no logging, so the caller cannot tell whether the
			// row was written.
			db.insert("linkman", null, values);
		} catch (Exception e) {
		}
	}

	/**
	 * 增加通信录数据
	 */
	private void add(List<LinkManFriend> linkManFriendList) {
		try {
			// All rows share one transaction. An exception in any insert skips
			// setTransactionSuccessful, so endTransaction rolls back every row of the list.
			db.beginTransaction();
			for (LinkManFriend linkManFriend : linkManFriendList) {
				ContentValues values = new ContentValues();
				values.put("primarykey",
						linkManFriend.id);
				values.put("onconuuid", linkManFriend.onconUUID);
				values.put("friendmobile", linkManFriend.mobile);
				values.put("friendremark", linkManFriend.remark);
				values.put("createtime", TimeFormatter.formatDate("-", ":"));
				values.put("pinyin", linkManFriend.pinyin);
				db.insert("linkman", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 修改指定联系人数据
	 */
	public void upd(LinkManFriend linkManFriend) {
		createTable();
		try {
			ContentValues values = new ContentValues();
			values.put("friendremark", linkManFriend.remark);
			values.put("createtime", TimeFormatter.formatDate("-", ":"));
			values.put("pinyin", linkManFriend.pinyin);
			// Only remark, createtime and pinyin change; mobile and uuid keep their stored values.
			// No row is touched when the id matches nothing.
			db.update("linkman", values, "primarykey=?", new String[]{linkManFriend.id});
		} catch (Exception e) {
		}
	}
}
