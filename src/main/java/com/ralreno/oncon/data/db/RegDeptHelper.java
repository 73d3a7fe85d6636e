/*
 * Stores the department tree of each enterprise in the reg_dept table and turns its rows into
 * EnterpriseBranch objects marked as departments. Every query filters by enter_code, and the child
 * and lookup queries also match dept_id or dept_pid, which links each row to its parent. Each read
 * goes through cursorToBranch, so the columns written by insertEnterpriseBranch and
 * updateEnterpriseBranch must match the ones it reads. The connection comes from DatabaseMan for
 * the given login name when the helper is built, so one helper works against one user's database.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.EnterpriseBranch;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;

/**
 * <br>功能详述:部门表
 */
public class RegDeptHelper {

	public SQLiteDatabase db;
	public static final String TABLENAME = "reg_dept";

	public RegDeptHelper(String loginName) {

		db = DatabaseMan.getInstance().getDB(loginName);
	}

	/**
	 * Reads columns by name, so the query must select all seven columns, as the "select *" queries
	 * here do. level is stored as text and parsed back with Integer.parseInt, so a row whose level
	 * is not an integer string throws here. isDept is not stored at all and is always set to true.
	 */
	public EnterpriseBranch cursorToBranch(Cursor cursor) {
		EnterpriseBranch eb = new EnterpriseBranch();
		eb.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
		eb.name = cursor.getString(cursor.getColumnIndex("deptname"));
		eb.id = cursor.getString(cursor.getColumnIndex("dept_id"));
		eb.sort_no = cursor.getInt(cursor.getColumnIndex("sort_no"));
		eb.parentId = cursor.getString(cursor.getColumnIndex("dept_pid"));
		eb.empNumber = cursor.getString(cursor.getColumnIndex("emp_amount"));
		eb.level = Integer.parseInt(cursor.getString(cursor
				.getColumnIndex("level")));
		eb.isDept = true;
		return eb;
	}

	/**
	 * Clears the table for every enterprise, not just one enter_code.
	 */
	public void  delAll() {
		String sql = "delete from " + TABLENAME;
		db.execSQL(sql);
	}

	/**
	 * Removes only the row itself; rows whose dept_pid names this dept_id stay in the table.
	 */
	public void deleteEnterpriseBranch(String enter_id,String did) {
		Log.error("robin", "delete branch enterid/did:"
				+ enter_id + "/" + did);
		db.delete(TABLENAME, "enter_code = ? and dept_id = ?", 
				new String[] { enter_id,did });
	}

	/**
	 * Returns null if the cursor is null and an empty list if no rows match. If a row fails to
	 * convert, the error is logged and the rows read before it are still returned.
	 */
	public ArrayList<EnterpriseBranch> getAll(String enter_code) {
		ArrayList<EnterpriseBranch> list = new ArrayList<EnterpriseBranch>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLENAME
					+  " where enter_code = ?", new String[] {enter_code});
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					list.add(cursorToBranch(cursor));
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
	 * Returns the direct children of parent_id ordered by sort_no. Failures are handled as in
	 * getAll: a null cursor gives null, and an exception gives the rows read so far.
	 */
	public ArrayList<EnterpriseBranch> getAllSub(String enter_code,
			String parent_id) {
		ArrayList<EnterpriseBranch> list = new ArrayList<EnterpriseBranch>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLENAME
					+ " where enter_code = ? and dept_pid = ?" + " order by sort_no",
					new String[] { enter_code, parent_id });
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
			    Cursor mCursor = cursor;
			    list = new ArrayList<EnterpriseBranch>();
				do {
					list.add(cursorToBranch(mCursor));
				} while (mCursor.moveToNext());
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
	 * Returns the first row for this enter_code and dept_id, or null if nothing matches or the
	 * query fails. The finally block closes the cursor after the return value is chosen.
	 */
	public EnterpriseBranch getEnterpriseBranchById(String enter_code,
			String id) {
		EnterpriseBranch eb = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLENAME
					+ " where enter_code = ? and dept_id = ?", new String[] {
					enter_code, id });
			if (cursor != null && cursor.moveToFirst()) {
				eb = cursorToBranch(cursor);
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
	 * No ORDER BY is applied, so with several children of pid the branch returned is the first row
	 * SQLite yields.
	 */
	public EnterpriseBranch getEnterpriseBranchByPid(String enter_code,
			String pid) {
		EnterpriseBranch eb = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLENAME
					+ " where enter_code = ? and dept_pid = ?", new String[] {
					enter_code, pid });
			if (cursor != null && cursor.moveToFirst()) {
				eb = cursorToBranch(cursor);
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
	 * All inserts share one transaction. If any insert throws, setTransactionSuccessful is
	 * skipped, so endTransaction rolls back every row of the batch. The exception is printed and
	 * not rethrown, so the caller is not told.
	 */
	public void insertEBTransaction(List<EnterpriseBranch> list) {
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				insertEnterpriseBranch(list.get(i));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void insertEnterpriseBranch(EnterpriseBranch enterprisebranch) {
		ContentValues cv = new ContentValues();
		cv.put("enter_code", enterprisebranch.enterCode);
		cv.put("dept_id", enterprisebranch.id);
		cv.put("dept_pid", enterprisebranch.parentId);
		cv.put("deptname", enterprisebranch.name);
		cv.put("emp_amount", enterprisebranch.empNumber);
		// Writing level as text matches the Integer.parseInt in cursorToBranch.
		cv.put("level", "" + enterprisebranch.level);
		cv.put("sort_no", enterprisebranch.sort_no);
		db.insert(TABLENAME, null, cv);
	}

	public void updateEnterpriseBranch(EnterpriseBranch enterprisebranch) {
		ContentValues cv = new ContentValues();
		cv.put("enter_code", enterprisebranch.enterCode);
		cv.put("dept_id", enterprisebranch.id);
		cv.put("dept_pid", enterprisebranch.parentId);
		cv.put("deptname", enterprisebranch.name);
		cv.put("emp_amount", enterprisebranch.empNumber);
		cv.put("level", "" + enterprisebranch.level);
		// Matches on enter_code and dept_id, so only the branch of this enterprise is
		// updated. sort_no is not written, so it keeps its stored value.
		db.update(TABLENAME, cv, "enter_code = ? and dept_id = ?",
				new String[] { enterprisebranch.enterCode, enterprisebranch.id });
	}

	/**
	 * Same as getAll except that the row with dept_id '0' is left out.
	 */
	public ArrayList<EnterpriseBranch> getAllWihtoutEnter(String enter_code) {
		ArrayList<EnterpriseBranch> list = new ArrayList<EnterpriseBranch>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLENAME
					+ " where enter_code = ? and dept_id <>'0'", new String[] {
					enter_code });
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				list = new ArrayList<EnterpriseBranch>();
				do {
					list.add(cursorToBranch(cursor));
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
	
}
