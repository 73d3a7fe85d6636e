/*
 * Keeps an enterprise's departments in reg_dept, keyed by enter_code and dept_id, with dept_pid
 * pointing to the parent department. insert and insertAll write rows, and the three finders share
 * readRow to turn a row back into a RegDepartment. Each finder closes its cursor in finally and
 * catches any exception, logging it. On failure the list finders still return a list, while
 * findByDeptId returns null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class RegDeptDao {

	private SQLiteDatabase db;
	
	public RegDeptDao(String userName) {
		db = DatabaseManager.getInstance().getDatabase(userName);
	}
	
	/**
	 * Returns every department of the enterprise. The query has no ordering clause, so rows come
	 * back in whatever order the query yields.
	 */
	public ArrayList<RegDepartment> findByEnterCode(String enterCode) {
		ArrayList<RegDepartment> list = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
				"select * from reg_dept where enter_code = ?", new String[] { enterCode });
			if (cursor != null) {
				list = new ArrayList<RegDepartment>();
				if (cursor.moveToFirst()) {
					do {
						list.add(readRow(cursor));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			// a failed query still yields an empty list; rows read before a failure are kept
			if (list == null) {
				list = new ArrayList<RegDepartment>();
			}
			LogUtil.error(AppConstants.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns the direct children of parent pid within the enterprise, sorted ascending by
	 * sort_no.
	 */
	public ArrayList<RegDepartment> findByEnterCodeAndPid(String enterCode, String pid) {
		ArrayList<RegDepartment> list = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
				"select * from reg_dept where enter_code = ? and dept_pid = ? order by sort_no", new String[] { enterCode, pid });
			if (cursor != null) {
				list = new ArrayList<RegDepartment>();
				if (cursor.moveToFirst()) {
					do {
						list.add(readRow(cursor));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			// a failed query still yields an empty list; rows read before a failure are kept
			if (list == null) {
				list = new ArrayList<RegDepartment>();
			}
			LogUtil.error(AppConstants.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * level is stored as text (see insert) and parsed back here; a null or non-numeric value
	 * throws NumberFormatException, which the finder methods catch and log. Every row read here is
	 * marked as a department node.
	 */
	public RegDepartment readRow(Cursor cursor) {
		RegDepartment m = new RegDepartment();
		m.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
		m.name = cursor.getString(cursor.getColumnIndex("deptname"));
		m.id = cursor.getString(cursor.getColumnIndex("dept_id"));
		m.sortNo = cursor.getInt(cursor.getColumnIndex("sort_no"));
		m.parentId = cursor.getString(cursor.getColumnIndex("dept_pid"));
		m.empNum = cursor.getString(cursor.getColumnIndex("emp_amount"));
		m.level =  Integer.parseInt(cursor.getString(cursor.getColumnIndex("level")));
		m.isDepartment = true;
		return m;
	}
	
	/**
	 * level is written as its decimal text, so 3 is stored as "3", which readRow parses back with
	 * Integer.parseInt. sort_no is written as an int and read back with getInt.
	 */
	public void insert(RegDepartment m) {
		ContentValues values = new ContentValues();
		values.put("enter_code", m.enterCode);
		values.put("dept_id", m.id);
		values.put("dept_pid", m.parentId);
		values.put("deptname", m.name);
		values.put("emp_amount", m.empNum);
		values.put("level", m.level + "");
		values.put("sort_no", m.sortNo);
		db.insert("reg_dept", null, values);
	}

	/**
	 * All inserts share one transaction. An exception skips setTransactionSuccessful, so the whole
	 * batch rolls back, and the exception is printed rather than passed on.
	 */
	public void insertAll(List<RegDepartment> list) {
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				insert(list.get(i));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Looks up a single department by enterprise and id. A null result means either no match or a
	 * read error such as an unparsable level, because both leave m unset.
	 */
	public RegDepartment findByDeptId(String enterCode, String deptId) {
		RegDepartment m = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
				"select * from reg_dept where enter_code = ? and dept_id = ?", new String[] { enterCode, deptId });
			if (cursor != null){
				if (cursor != null && cursor.moveToFirst()) {
					m = readRow(cursor);
				}
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return m;
	}

	/**
	 * Removes every row of reg_dept, for all enterprises.
	 */
	public void clear() {
		db.execSQL("delete from reg_dept");
	}
}
