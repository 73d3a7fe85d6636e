/*
 * Keeps a phone number and an on/off setting in the transform table. insert adds a row, find reads
 * the first row back, isExist checks whether any row exists, and delete clears all of them.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;

import com.ralreno.oncon.data.TransformData;

import net.sqlcipher.database.SQLiteDatabase;

public class TransformHelper {
	public SQLiteDatabase db = null;

	public TransformHelper(String passphrase) {
		db = DatabaseMan.getInstance().getDB(passphrase);
	}

	public void delete() {
		db.execSQL("delete from transform");
	}

	/**
	 * Returns null when the handle is null or the table is empty; if there are several rows, only
	 * the first one the unordered select yields is used.
	 */
	public TransformData find() {
		TransformData td = null;
		Cursor cursor = null;
		if(db != null){
			cursor = db.rawQuery("select * from transform", null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					td = new TransformData();
					td.phonenum = cursor.getString(cursor.getColumnIndex("phonenum"));
					td.onoroff = cursor.getString(cursor.getColumnIndex("onoroff"));
				}
				cursor.close();
			}
		}
		return td;
	}

	public void insert(TransformData td) {
		String[] args = new String[] { td.phonenum, td.onoroff };
		db.execSQL("insert into transform (phonenum, onoroff) values (?,?)", args);
	}

	public boolean isExist() {
		boolean ret = false;
		Cursor cursor = null;
		cursor = db.rawQuery("select count(*) from transform", null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				ret = true;
			}
			cursor.close();
		}
		return ret;
	}
}
