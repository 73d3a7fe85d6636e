/*
 * Maps oncon UUIDs to mobile numbers in the "onconuuid_map_mobile" table of a per-account
 * database. The constructor's initTest probes the table with a query and creates the table only
 * when that query throws SQLException. addData inserts a pair only when findMobileByUUID finds no
 * mobile for the UUID, so each UUID keeps the first mobile stored for it.
 */
package com.ralreno.oncon.data.db;

import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.AccountData;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import unnamed.ReceiverUtil;

public class OnconUUIDDataHelper {
	public SQLiteDatabase db;

	public OnconUUIDDataHelper(String email) {
		DatabaseMan accountData = DatabaseMan.getInstance();
		db = accountData.getDB(email);
		// Field initializers run before the constructor body, so tbl_name and the column names are
		// already set when initTest runs.
		initTest();
	}

	public String tbl_name = "onconuuid_map_mobile";
	public String col_name_onconuuid = "onconuuid";
	public String col_name_mobile = "mobile";

	/**
	 * 创建uuid与手机号码对应表
	 */
	private void createTable() {
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("CREATE TABLE IF NOT EXISTS ");
			sql.append(tbl_name);
			sql.append("(_id INTEGER primary key autoincrement");
			sql.append(", ");
			sql.append(col_name_onconuuid);
			sql.append(" TEXT");
			sql.append(", ");
			sql.append(col_name_mobile);
			sql.append(" TEXT");
			sql.append(")");
			db.execSQL(sql.toString());
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	// 试查一次，表不存在时创建
	private void initTest() {
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select ");
			sql.append(col_name_mobile);
			sql.append(" from ");
			sql.append(tbl_name);
			sql.append(" where ");
			sql.append(col_name_onconuuid);
			sql.append("=?");
			// The probe uses the current account's UUID, and its result is discarded; only whether
			// it throws matters.
			cursor = db.rawQuery(sql.toString(), new String[] { AccountData
					.getInstance().getOnconUuid() });
		} catch (SQLException e) {
			// Only an SQLException leads to table creation; other failures are logged, and the
			// table is left as it was.
			createTable();
		} catch (Exception e) {
			Log.error(e);
		} finally {
			ReceiverUtil.close(cursor);
		}
	}

	/**
	 * 增加uuid与手机号码的对应关系，已存在则不增加
	 * 
	 * @param uuid
	 * @param mobile
	 */
	public synchronized void addData(String uuid, String mobile) {
		try {
			// findMobileByUUID returns "" both on a miss and on an error, so an insert is also
			// attempted after a failed lookup.
			if (TextUtils.isEmpty(findMobileByUUID(uuid))) {
				StringBuffer sql = new StringBuffer();
				sql.append("insert into ");
				sql.append(tbl_name);
				sql.append("(");
				sql.append(col_name_onconuuid);
				sql.append(",");
				sql.append(col_name_mobile);
				sql.append(") values(?,?)");
				// The values are bound as arguments rather than concatenated into the SQL text.
				db.execSQL(sql.toString(), new Object[] { uuid, mobile });
			}
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * 通过onconUUID查找手机号码
	 * 
	 * @param uuid
	 * @return
	 */
	public String findMobileByUUID(String uuid) {
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select ");
			sql.append(col_name_mobile);
			sql.append(" from ");
			sql.append(tbl_name);
			sql.append(" where ");
			sql.append(col_name_onconuuid);
			sql.append("=?");
			cursor = db.rawQuery(sql.toString(), new String[] { uuid });

			// 如果没有查到，就返回null
			if (cursor == null) {
				// Null means no cursor was obtained; a miss returns "".
				return null;
			}

			if (cursor != null && cursor.moveToFirst()) {
				// Column 0 is the mobile; only the first matching row is read.
				return cursor.getString(0);
			}
			return "";
		} catch (Exception e) {
			Log.error(e);
			// Errors return "" as well, so callers see them the same as a miss.
			return "";
		} finally {
			ReceiverUtil.close(cursor);
		}
	}
}
