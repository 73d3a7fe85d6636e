/*
 * Keeps remark names in the "mynickname" table, creating the table on construction if it is
 * missing. There is one row per mobile, and its name column packs several "mobileName_name,"
 * segments together. add reads the current value through find, then either inserts a row or
 * rewrites the packed string, all inside a transaction. find opens and ends its own transaction,
 * which nests inside add's when add calls it.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;
import unnamed.StringUtils3;
import unnamed.TimeFormatter;

public class MyNcikNameHelper {
	public SQLiteDatabase db;
	public static final String tableName = "mynickname";

	public MyNcikNameHelper(String email) {
		DatabaseMan accountData = DatabaseMan.getInstance();
		db = accountData.getDB(email);
		createTable();
	}

	private void createTable() {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(tableName);
		// mobile is not unique in the schema, so one row per mobile depends on add calling find
		// before it inserts.
		sql.append(" (_id INTEGER primary key autoincrement");
		sql.append(", ");
		sql.append("mobile");
		sql.append(" TEXT");
		sql.append(", ");
		sql.append("name");
		sql.append(" TEXT");
		sql.append(", ");
		sql.append("upd_time");
		sql.append(" TEXT");
		sql.append(")");

		try {
			db.execSQL(sql.toString());
		} catch (Exception e) {
			Log.error(e);
		}
	}

	/**
	 * 增加备注名，已存在则更新
	 */
	public synchronized void add(String mobile, String name,String mobileName) {
		try {
			if (db != null) {
				db.beginTransaction();
				String mobileNameString = null;
				// For example, mobileName "a" and name "Bob" give the new segment "a_Bob,".
				mobileNameString = mobileName+"_"+name+",";
				// 如果存在
				String[] orname = find(mobile);
				// find returns "" when there is no row, and the empty check then selects the
				// insert branch.
				String nickNameString = orname[0];
				if (StringUtils3.isEmpty(nickNameString)) {
					ContentValues value = new ContentValues();
					value.put("mobile", mobile);
					value.put("name", mobileNameString);
					value.put("upd_time", TimeFormatter.format("-", ":"));
					long result = db
							.insert(tableName, null, value);
					Log.debug("昵称数据库", "新增结果" + result);
				} else {

					// For example, with "a_Bob,b_Tom," stored, add(mobile, "Ann", "b") finds "b_"
					// and rewrites the string to "a_Bob,b_Ann,". The loop replaces the first
					// segment that contains mobileName anywhere in it.
					if (nickNameString.contains(mobileName+"_")) {
						String[] nickNameStringArray = nickNameString
								.split(",");
						for (int i = 0; i < nickNameStringArray.length; i++) {
							String nickNameStringItem = nickNameStringArray[i];
							if (nickNameStringItem.contains(mobileName)) {
								nickNameStringItem = mobileName+"_" + name;
								nickNameStringArray[i] = nickNameStringItem;
								break;
							}
						}
						// 重新拼接所有备注名
						mobileNameString = "";
						// split drops the trailing empty element, so rejoining with "," after
						// every item restores the trailing comma.
						for (String item : nickNameStringArray) {
							mobileNameString = mobileNameString+item + ",";
						}
					} else {

						// An unseen mobileName is appended: "a_Bob," plus "c_Joe," gives
						// "a_Bob,c_Joe,".
						mobileNameString = nickNameString + mobileNameString;

					}

					ContentValues value = new ContentValues();
					value.put("name", mobileNameString);
					value.put("upd_time", TimeFormatter.format("-", ":"));

					// Updates every row stored for this mobile.
					int result = db.update(
							tableName, value, "mobile = ?",
							new String[] { mobile });
					Log.debug("昵称数据库", "新增存储结果" + result);

				}
				db.setTransactionSuccessful();
			}
		} catch (Throwable e) {
			Log.error("昵称数据库", e.getMessage());
		} finally {
			// The transaction is marked successful only when the work above completes.
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * 删除备注名
	 * 
	 * @param mobile
	 */
	public void del(String mobile) {
		try {
			db.delete(tableName, "mobile = ?", new String[] { mobile });
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		}
	}

	/**
	 * 查询备注名
	 * 
	 * @param mobile
	 * @return nickname 昵称
	 * @return updTime 更新时间
	 */
	public String[] find(String mobile) {
		// Defaults to empty strings, so a miss returns {"", ""}, which add treats as "no row".
		String[] nickName = { "", "" };
		Cursor cursor = null;
		try {
			if (db != null) {
				// Opens a transaction even for this read; when add calls find, it nests inside
				// add's transaction.
				db.beginTransaction();
				cursor = db.rawQuery(
						"select name, upd_time from " + tableName + " where mobile = ?",
						new String[] { mobile });
				if (cursor == null) {
					Log.debug("昵称数据库",
							"没查到的结果??? ");
					return null;
				}

				// If several rows share the mobile, the values of the last row read are returned.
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
			Log.error("昵称数据库", e.getMessage());
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				// The read is marked successful even after an error, so an enclosing transaction
				// is not forced to roll back here.
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
			}
		}
		Log.debug("昵称数据库", "查到的结果 " + nickName[0] + "   "
				+ nickName[1]);
		// Returns null only when rawQuery gave no cursor; otherwise it returns the pair or the
		// empty defaults.
		return nickName;
	}

}
