/*
 * Stores and reads enterprise registration records in the reg_enterprise table of the account's
 * SQLCipher database, which DatabaseMan supplies. insertEnterprise maps an Enterprise's fields to
 * columns. cursorToValidateApp maps a row back, and getAll and getValidateAppById use it for every
 * row they return. Boolean flags are stored as the strings "1" and "0".
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.Enterprise;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;

public class RegEnterpriseHelper {

	public final static String TABLENAME = "reg_enterprise";

	public SQLiteDatabase db;

	/**
	 * The database is fetched once per helper, so every method works against the account passed
	 * here.
	 */
	public RegEnterpriseHelper(String account) {
		db = DatabaseMan.getInstance().getDB(account);
	}

	/**
	 * Columns are read by name, so the cursor must sit on a row of a query that selected all of
	 * them, as the select * queries in this class do. The pic and postCode fields come from the
	 * enter_cert and enter_postcode columns.
	 */
	public Enterprise cursorToValidateApp(Cursor cursor) {
		Enterprise e = new Enterprise();
		e.contact_email = cursor.getString(cursor.getColumnIndex("contact_email"));
		e.contact_fax = cursor.getString(cursor.getColumnIndex("contact_fax"));
		e.contact_mobile = cursor.getString(cursor.getColumnIndex("contact_mobile"));
		e.contact_name = cursor.getString(cursor.getColumnIndex("contact_name"));
		e.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
		e.creator = cursor.getString(cursor.getColumnIndex("creator"));
		e.enter_address = cursor.getString(cursor.getColumnIndex("enter_address"));
		e.enter_code = cursor.getString(cursor.getColumnIndex("enter_code"));
		e.enter_name = cursor.getString(cursor.getColumnIndex("enter_name"));
		// Only the exact string "1" yields true. "0", null or any other value yields false, which
		// matches the "1"/"0" written by insertEnterprise.
		e.primary = "1".equals(cursor
				.getString(cursor.getColumnIndex("is_primary")));
		e.remark = cursor.getString(cursor.getColumnIndex("remark"));
		e.validateStatus = cursor.getString(cursor
				.getColumnIndex("review_status"));
		e.pic = cursor.getString(cursor.getColumnIndex("enter_cert"));
		e.postCode = cursor.getString(cursor.getColumnIndex("enter_postcode"));
		return e;
	}

	public void delAll() {
		db.execSQL("delete from " + TABLENAME);
	}

	/**
	 * Returns null, not an empty list, when the table has no rows or the query throws. The list is
	 * created only after moveToFirst succeeds, and exceptions are dropped without logging.
	 */
	public ArrayList<Enterprise> getAll() {
		ArrayList<Enterprise> l = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLENAME, null);
			if (cursor == null) {
				return null;
			}
			
			if (cursor != null && cursor.moveToFirst()) {
				l = new ArrayList<Enterprise>();
				do {
					l.add(cursorToValidateApp(cursor));
				} while (cursor.moveToNext());;
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return l;
	}

	public Enterprise getValidateAppById(String appId) {
		Cursor cursor = null;
		Enterprise entity = null;
		try {
			// Matches on enter_code and maps only the first matching row. Null is returned when
			// nothing matches or when the query fails, and a failure is logged.
			cursor = db.rawQuery("select * from " + TABLENAME
					+ " where enter_code = ?", new String[] { appId });
			if (cursor == null) {
				return null;
			}

			if (cursor != null && cursor.moveToFirst()) {
				entity = cursorToValidateApp(cursor);
			}
		} catch (Exception e) {
			Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	public void insertEnterprise(Enterprise e) {
		ContentValues values = new ContentValues();
		values.put("enter_code", e.enter_code);
		values.put("enter_name", e.enter_name);
		values.put("enter_cert", e.pic);
		values.put("enter_cert_filetype", "");
		values.put("enter_address", e.enter_address);
		values.put("enter_postcode", e.postCode);
		values.put("contact_name", e.contact_name);
		values.put("contact_mobile", e.contact_mobile);
		values.put("contact_email", e.contact_email);
		values.put("contact_fax", e.contact_fax);
		values.put("remark", e.remark);
		values.put("create_time", e.create_time);
		values.put("creator", e.creator);
		values.put("review_status", e.validateStatus);
		// primary true is stored as "1" and false as "0", and editable is stored the same way.
		values.put("is_primary", e.primary ? "1" : "0");
		values.put("editable",e.editable ? "1" : "0");
		db.insert(TABLENAME, null, values);

	}

}
