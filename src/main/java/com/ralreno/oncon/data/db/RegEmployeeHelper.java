/*
 * Stores enterprise employees in the reg_employee table and maps each row to an EnterpriseEmployee
 * whose parentId is the department it belongs to. Rows are keyed by enter_code and emp_id. Inserts
 * and updates write the same ten columns that cursorToEmp reads back. The connection comes from
 * DatabaseMan for the given login name when the helper is built.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.EnterpriseEmployee;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;

/**
 * <br>功能详述:员工表
 */
public class RegEmployeeHelper {

	public SQLiteDatabase db;

	public static final String TABLENAME = "reg_employee";

	public RegEmployeeHelper(String loginName) {
		db = DatabaseMan.getInstance().getDB(loginName);

	}

	/**
	 * dept_id is read into parentId, which links an employee to the same dept_id the department
	 * helper uses. isDept is fixed to false. level must hold an integer string, or
	 * Integer.parseInt throws.
	 */
	public EnterpriseEmployee cursorToEmp(Cursor cursor) {
		EnterpriseEmployee eb = new EnterpriseEmployee();
		eb.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
		eb.name = cursor.getString(cursor.getColumnIndex("emp_name"));
		eb.empId = cursor.getString(cursor.getColumnIndex("emp_id"));
		eb.parentId = cursor.getString(cursor.getColumnIndex("dept_id"));
		eb.sort_no = cursor.getInt(cursor.getColumnIndex("sort_no"));
		eb.mobile = cursor.getString(cursor.getColumnIndex("emp_mobile"));
		eb.email = cursor.getString(cursor.getColumnIndex("emp_email"));
		eb.postion = cursor.getString(cursor.getColumnIndex("emp_position"));
		eb.sex = cursor.getString(cursor.getColumnIndex("emp_sex"));
		eb.isDept = false;
		eb.level = Integer.parseInt(cursor.getString(cursor
				.getColumnIndex("level")));
		return eb;
	}

	/**
	 * Deletes employees of every enterprise.
	 */
	public void delAll() {
		String sql = "delete from " + TABLENAME;
		db.execSQL(sql);
	}

	/**
	 * The log call runs before the delete, whether or not a row matches.
	 */
	public void deleteEmployee(String enterCode,String empId) {
		Log.error("robin", "delete employee:" + empId);
		db.delete(TABLENAME, "enter_code = ? and emp_id=?",
				new String[] { enterCode,empId });
	}

	/**
	 * A null cursor gives null and no match gives an empty list. On an exception the error is
	 * logged and the rows read so far are returned, because the catch block returns the same list.
	 */
	public ArrayList<EnterpriseEmployee> getAll(String enter_code) {
		ArrayList<EnterpriseEmployee> list = new ArrayList<EnterpriseEmployee>();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLENAME
					+ " where enter_code = ?", new String[] { enter_code });
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				EnterpriseEmployee eb = null;
				do {
					eb = cursorToEmp(cursor);
					list.add(eb);
				} while (cursor.moveToNext());
			}
			return list;
		} catch (Exception e) {
			Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
			return list;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Lists the employees whose dept_id equals parent_id, ordered by sort_no. Failures are handled
	 * as in getAll.
	 */
	public ArrayList<EnterpriseEmployee> getAllByDeptid(String enter_code,
			String parent_id) {

		ArrayList<EnterpriseEmployee> list = new ArrayList<EnterpriseEmployee>();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLENAME
					+ " where enter_code = ? and dept_id = ?" + " order by sort_no",
					new String[] { enter_code, parent_id });
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				EnterpriseEmployee eb = null;
				do {
					eb = cursorToEmp(cursor);
					list.add(eb);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Returns the first match or null. An exception is logged and also gives null, so a caller
	 * cannot tell a failure from a missing employee.
	 */
	public EnterpriseEmployee getEmployeeById(String enter_code, String empId) {
		EnterpriseEmployee eb = null;

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLENAME
					+ " where enter_code = ? and emp_id = ?", new String[] {
					enter_code, empId });
			if (cursor != null && cursor.moveToFirst()) {
				eb = cursorToEmp(cursor);
			}
			return eb;
		} catch (Exception e) {
			Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * One transaction covers the whole list. An exception from any insert skips
	 * setTransactionSuccessful, so the whole batch is rolled back. The exception is only printed.
	 */
	public void insertEETransaction(List<EnterpriseEmployee> list) {
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				insertEmployee(list.get(i));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void insertEmployee(EnterpriseEmployee employee) {
		ContentValues cv = new ContentValues();
		cv.put("enter_code", employee.enterCode);
		cv.put("emp_email", employee.email);
		cv.put("emp_id", employee.empId);
		cv.put("dept_id", employee.parentId);
		cv.put("sort_no", employee.sort_no);
		cv.put("emp_name", employee.name);
		cv.put("emp_mobile", employee.mobile);
		cv.put("emp_sex", employee.sex);
		cv.put("emp_position", employee.postion);
		// Level is stored as text so that cursorToEmp can parse it back.
		cv.put("level", "" + employee.level);
		db.insert(TABLENAME, null, cv);
	}

	/**
	 * Unlike the department update, sort_no is written here, so a changed sort order is saved.
	 * emp_id is both written and used in the match, so this method cannot change an employee's
	 * key.
	 */
	public void updateEmployee(EnterpriseEmployee employee) {
		ContentValues cv = new ContentValues();
		cv.put("enter_code", employee.enterCode);
		cv.put("emp_email", employee.email);
		cv.put("emp_id", employee.empId);
		cv.put("dept_id", employee.parentId);
		cv.put("sort_no", employee.sort_no);
		cv.put("emp_name", employee.name);
		cv.put("emp_mobile", employee.mobile);
		cv.put("emp_sex", employee.sex);
		cv.put("emp_position", employee.postion);
		cv.put("level", "" + employee.level);
		db.update(TABLENAME, cv, "enter_code = ? and emp_id=?",
				new String[] { employee.enterCode, employee.empId });
	}
}
