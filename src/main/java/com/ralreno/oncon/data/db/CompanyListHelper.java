/*
 * Reads and writes the "companylist" table of a database handle obtained by name from DatabaseMan,
 * mapping each row to a CompanyData. The lookups by enterprise code all run the same parameterised
 * query and read one column from the first matching row, falling back to an empty string. findAll
 * and findPrimaryCompany copy every mapped column. insertCompany is the only writer besides delAll
 * and stamps upd_time on each insert, which findUpdateTime reads back. Read errors are logged, and
 * the cursor is closed through ReceiverUtil in a finally block.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.CompanyData;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;
import unnamed.ReceiverUtil;
import unnamed.StringUtils3;
import unnamed.TimeFormatter;

public class CompanyListHelper {

	/**
	 * Handle shared by every method; it is set once in the constructor and never reopened here.
	 */
	public SQLiteDatabase db;
	public Context mContext = MyApplication.getInstance().getApplicationContext();

	/**
	 * Only insertCompany uses this constant; the raw SQL strings spell "companylist" literally, so
	 * a rename must touch both.
	 */
	public static final String TABLE_NAME_STRING = "companylist";

	/**
	 * Column names shared by the insert and by the row mapping in findAll and findPrimaryCompany.
	 */
	public static final String COMPANY_ENTER_CODE = "enter_code";
	public static final String COMPANY_ENTER_NAME = "enter_name";
	public static final String COMPANY_ENTER_ENNAME = "enter_enname";
	public static final String COMPANY_ENTER_ALIAS = "enter_alias";
	public static final String COMPANY_AUDIT_STATUS = "audit_status";
	public static final String COMPANY_ROLE = "role";
	public static final String COMPANY_ISPRIMARY = "isprimary";
	public static final String COMPANY_EIPROLE = "eip_role";

	public CompanyListHelper(String dbName) {
		db = DatabaseMan.getInstance().getDB(dbName);
	}

	/**
	 * Removes every row unconditionally, so findUpdateTime returns "" for any code until a new
	 * insert.
	 */
	public void delAll() {
		db.execSQL("delete from companylist");
	}

	/**
	 * Returns an empty list when the table has no rows, and a partial list when reading fails part
	 * way, keeping rows mapped before the failure; it returns null only when rawQuery itself
	 * returns null.
	 */
	public ArrayList<CompanyData> findAll() {
		ArrayList<CompanyData> sets = new ArrayList<CompanyData>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from companylist", null);
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CompanyData pro = new CompanyData();
					// Each value is read by column name, so the physical column order of the table
					// does not matter.
					pro._id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
					pro.enterCode = cursor.getString(cursor.getColumnIndex(COMPANY_ENTER_CODE));
					pro.enterName = cursor.getString(cursor.getColumnIndex(COMPANY_ENTER_NAME));
					pro.enterEnname = cursor.getString(cursor.getColumnIndex(COMPANY_ENTER_ENNAME));
					pro.enterAlias = cursor.getString(cursor.getColumnIndex(COMPANY_ENTER_ALIAS));
					pro.auditStatus = cursor.getString(cursor.getColumnIndex(COMPANY_AUDIT_STATUS));
					pro.role = cursor.getString(cursor.getColumnIndex(COMPANY_ROLE));
					pro.isprimary = cursor.getString(cursor.getColumnIndex(COMPANY_ISPRIMARY));
					pro.eip_role = cursor.getString(cursor.getColumnIndex(COMPANY_EIPROLE));
					sets.add(pro);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {

			ReceiverUtil.close(cursor);
		}

		return sets;
	}

	/**
	 * Reads role from the first row the query returns for this enter_code; returns "" when none
	 * matches, and null when that column is NULL.
	 */
	public String findRole(String enter_code) {
		Cursor cursor = null;
		String role = "";
		try {
			cursor = db.rawQuery("select * from companylist where enter_code = ?",
					new String[]{enter_code});
			if (cursor == null) {
				return role;
			}
			if (cursor != null && cursor.moveToFirst()) {
				role = cursor.getString(cursor.getColumnIndex(COMPANY_ROLE));
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return role;
	}

	/**
	 * Walks every row with isprimary = 1 and overwrites pro each time, so with several such rows
	 * the last one read is returned; with none it stays null.
	 */
	public CompanyData findPrimaryCompany() {
		Cursor cursor = null;
		CompanyData pro = null;
		try {
			// The literal 1 is compared against the value insertCompany writes from the string
			// field isprimary.
			cursor = db.rawQuery("select * from companylist where isprimary = 1", null);
			if (cursor == null) {
				return pro;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					pro = new CompanyData();
					pro._id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
					pro.enterCode = cursor.getString(cursor.getColumnIndex(COMPANY_ENTER_CODE));
					pro.enterName = cursor.getString(cursor.getColumnIndex(COMPANY_ENTER_NAME));
					pro.enterEnname = cursor.getString(cursor.getColumnIndex(COMPANY_ENTER_ENNAME));
					pro.enterAlias = cursor.getString(cursor.getColumnIndex(COMPANY_ENTER_ALIAS));
					pro.auditStatus = cursor.getString(cursor.getColumnIndex(COMPANY_AUDIT_STATUS));
					pro.role = cursor.getString(cursor.getColumnIndex(COMPANY_ROLE));
					pro.isprimary = cursor.getString(cursor.getColumnIndex(COMPANY_ISPRIMARY));
					pro.eip_role = cursor.getString(cursor.getColumnIndex(COMPANY_EIPROLE));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return pro;
	}

	/**
	 * Synchronized on this helper instance only, so two helpers opened on the same database name
	 * do not exclude each other.
	 */
	public synchronized void insertCompany(CompanyData company) {
		try {
			ContentValues values = new ContentValues();
			// Empty or missing fields are left out of the values, so those columns take the table
			// default instead of an empty string.
			if (!StringUtils3.isEmpty(company.enterCode)) {
				values.put(COMPANY_ENTER_CODE, company.enterCode);
			}
			if (!StringUtils3.isEmpty(company.enterName)) {
				values.put(COMPANY_ENTER_NAME, company.enterName);
			}
			if (!StringUtils3.isEmpty(company.enterEnname)) {
				values.put(COMPANY_ENTER_ENNAME, company.enterEnname);
			}
			if (!StringUtils3.isEmpty(company.enterAlias)) {
				values.put(COMPANY_ENTER_ALIAS, company.enterAlias);
			}
			if (!StringUtils3.isEmpty(company.auditStatus)) {
				values.put(COMPANY_AUDIT_STATUS, company.auditStatus);
			}
			if (!StringUtils3.isEmpty(company.role)) {
				values.put(COMPANY_ROLE, company.role);
			}
			if (!StringUtils3.isEmpty(company.isprimary)) {
				values.put(COMPANY_ISPRIMARY, company.isprimary);
			}
			if (!StringUtils3.isEmpty(company.eip_role)) {
				values.put(COMPANY_EIPROLE, company.eip_role);
			}
			// upd_time is written on every insert regardless of which fields were set;
			// findUpdateTime reads this value back.
			values.put("upd_time", TimeFormatter.format("-", ":"));
			// Nothing here checks for an existing row with the same enter_code, so inserting a
			// company twice adds two rows, and the enter_code lookups then read whichever row the
			// query returns first.
			db.insert(TABLE_NAME_STRING, null, values);
		} catch (Exception e) {
			// insert failures are silently ignored
		}
	}

	/**
	 * Same lookup as findRole, but reads eip_role.
	 */
	public String findEipRole(String enterCode) {
		Cursor cursor = null;
		String eip_role = "";
		try {
			cursor = db.rawQuery("select * from companylist where enter_code = ?",
					new String[]{enterCode});
			if (cursor == null) {
				return eip_role;
			}
			if (cursor != null && cursor.moveToFirst()) {
				eip_role = cursor.getString(cursor.getColumnIndex(COMPANY_EIPROLE));
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return eip_role;
	}

	/**
	 * Same lookup, returning enter_name; both the null-cursor path and a missing code give "".
	 */
	public String findCompanyName(String enterCode) {
		Cursor cursor = null;
		String name = "";
		try {
			cursor = db.rawQuery("select * from companylist where enter_code = ?",
					new String[]{enterCode});
			if (cursor == null) {
				return "";
			}
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(cursor.getColumnIndex(COMPANY_ENTER_NAME));
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return name;
	}


	/***
	 * 获取公司更新时间
	 * @param enterCode 公司id
	 * @return 更新时间
	 */
	public String findUpdateTime(String enterCode) {
		Cursor cursor = null;
		String updTime = "";
		try {
			// Only upd_time is selected, holding whatever TimeFormatter produced when the row was
			// inserted.
			cursor = db.rawQuery("select upd_time from companylist where enter_code = ?",
					new String[]{enterCode});
			if (cursor == null) {
				return updTime;
			}
			if (cursor != null && cursor.moveToFirst()) {
				updTime = cursor.getString(cursor.getColumnIndex("upd_time"));
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return updTime;
	}
}
