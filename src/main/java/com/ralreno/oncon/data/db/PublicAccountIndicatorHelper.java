/*
 * Keeps indicator categories (id, name, update time) in the public_account_indicator table as
 * CategoryData. The list methods add, del and upd each run in one transaction. If any statement
 * throws, the whole batch rolls back and the exception is rethrown. findAll reads the three
 * columns back by position.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;

import com.ralreno.oncon.data.CategoryData;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class PublicAccountIndicatorHelper {

	public SQLiteDatabase db;

	public PublicAccountIndicatorHelper(String dateBaseKey) {
		db = DatabaseMan.getInstance().getDB(dateBaseKey);
	}

	public void add(List<CategoryData> list) {
		try {
			db.beginTransaction();
			for (CategoryData data : list) {
				// Column order here matches the argument array: id, name, then updTime.
				String sql = "insert into public_account_indicator (id, name, upd_time) values (?,?,?)";
				db.execSQL(sql, new Object[] { data.id, data.name, data.updTime });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void del(List<CategoryData> list) {
		try {
			db.beginTransaction();
			for (CategoryData data : list) {
				String sql = "delete from public_account_indicator where id = ?";
				// Deletes by id; ids with no row are skipped without error.
				db.execSQL(sql, new Object[] { data.id });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void delAll() {
		if (db == null)
			return;
		db.delete("public_account_indicator", null, null);
	}

	public void upd(List<CategoryData> list) {
		try {
			db.beginTransaction();
			for (CategoryData data : list) {
				String sql = "update public_account_indicator set name = ?, upd_time = ? where id = ?";
				// Arguments are name and updTime for SET, then id for WHERE; unmatched ids change
				// nothing.
				db.execSQL(sql, new Object[] { data.name, data.updTime, data.id });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<CategoryData> findAll() {
		ArrayList<CategoryData> list = new ArrayList<CategoryData>();
		if (db == null)
			return list;

		// Column positions 0 to 2 below follow this select order. An empty table or a null db
		// gives an empty list.
		Cursor cursor = db.rawQuery("select id,name,upd_time from public_account_indicator", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					CategoryData data = new CategoryData();
					data.id = cursor.getString(0);
					data.name = cursor.getString(1);
					data.updTime = cursor.getString(2);
					list.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}


}
