/*
 * Reads departments of one enterprise from the department table of the per-user database named in
 * the constructor, mapping each row to a Department through cursorToDepartment. The filtered
 * lookups match on enter_code, skip rows whose hide is not '0', and sort by deptseq as an integer.
 * getDepartmentPath builds a slash-separated path by loading all rows once and walking the parent
 * links in memory.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 部门表操作
 */
public class DepartmentDao {
	private Context context = MyApplication.getInstance().getApplicationContext();
	private SQLiteDatabase database;

	/**
	 * @param dbName
	 *            数据库名
	 */
	public DepartmentDao(String dbName) {
		database = DatabaseManager.getInstance().getDatabase(dbName);
	}

	/**
	 * 获取当前部门的直接子部门（不包括空部门）
	 * 
	 * @return
	 */
	public ArrayList<Department> queryChildDepartments(String currentEnterCode,String mDeptId) {
		ArrayList<Department> dept = null;
		// Returns null, not an empty list, when no row matches. The order clause treats a missing
		// deptseq as 1, so such rows sort together with sequence 1.
		Cursor cursor = database.rawQuery(
				"select * from department where enter_code = ? and parentid = ? and mem_num is not null and mem_num > 0 and hide='0' order by cast(ifnull(deptseq, 1) as integer)",
				new String[] { currentEnterCode,mDeptId});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				dept = new ArrayList<Department>();
				do {
					dept.add(cursorToDepartment(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return dept;
	}

	/**
	 * 查找父节点下所有包含人员的部门
	 */
	public ArrayList<Department> queryNonEmptyChildDepartments(String currentEnterCode,String depId) {

		ArrayList<Department> depts = null;
		// Uses the same filter and order as queryChildDepartments and likewise returns null when
		// nothing matches.
		Cursor c = database.rawQuery(
				"select * from department where enter_code=? and parentid=? and mem_num is not null and mem_num>0 and hide='0' order by cast(ifnull(deptseq, 1) as integer)",
				new String[] { currentEnterCode ,depId});
		if (c != null) {
			if (c.moveToFirst()) {
				depts = new ArrayList<Department>();
				do {
					Department dept = cursorToDepartment(c);
					depts.add(dept);
				} while (c.moveToNext());
			}
			c.close();
		}
		return depts;
	}

	/**
	 * 根据部门ID查找部门信息
	 * @param codeId
	 *            和部门ID组成唯一KEY
	 * @return
	 */
	public Department findDepartment(String codeId, String deptId) {
		Department dept = null;
		Cursor cursor = database.rawQuery(
				"select * from department where enter_code = ? and deptid = ? and hide='0' order by cast(ifnull(deptseq, 1) as integer)",
				new String[] { codeId, deptId });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Every matching row is read and overwrites dept, so when keys are duplicated the
				// last row in deptseq order is returned.
				do {
					dept = cursorToDepartment(cursor);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return dept;
	}

	/**
	 * 删除部门表
	 */
	public void deleteAll() {
		String sql = "delete from department";
		database.execSQL(sql);
	}

	/**
	 * 根据部门ID获取部门全路径
	 *
	 * @param enterCode
	 *            企业代码
	 * @param deptid
	 *            部门ID
	 * @return
	 */
	public String getDepartmentPath(String enterCode, String deptid) {
		StringBuffer sb = new StringBuffer();
		// An unknown or hidden department gives an empty path.
		Department dept = findDepartment(enterCode, deptid);
		if (dept == null) {
			return sb.toString();
		}
		ArrayList<Department> list = new ArrayList<Department>();
		// Ancestors are searched among all rows, hidden ones included, so a hidden parent still
		// appears in the path.
		ArrayList<Department> dept_list = queryAllDepartments();
		collectAncestors(dept, dept_list, list);
		// collectAncestors lists the nearest parent first, so this loop runs backwards. For C
		// under B under A the list is [B, A], and the result is A/B/C.
		for (int i = list.size() - 1; i >= 0; i--) {
			Department department = list.get(i);
			sb.append(department.deptName).append("/");
		}
		sb.append(dept.deptName);
		return sb.toString();
	}

	/**
	 * 查询所有的部门数据
	 *
	 * @return
	 */
	private ArrayList<Department> queryAllDepartments() {
		ArrayList<Department> depts = new ArrayList<Department>();
		Cursor c = database.rawQuery("select * from department", null);
		if (c != null) {
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						Department dept = cursorToDepartment(c);
						depts.add(dept);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		return depts;
	}

	/**
	 * The recursion stops at the first department whose parent is not in the list, which is the
	 * top of the chain.
	 */
	private static void collectAncestors(Department dept_start, List<Department> dept_arrays,
			List<Department> ancestors) {
		Department parent = findParent(dept_start, dept_arrays);
		if (parent != null) {
			ancestors.add(parent);
			collectAncestors(parent, dept_arrays, ancestors);
		}
	}

	private static Department findParent(Department department, List<Department> depts) {
		Department parent = null;
		// The scan never stops early, so if several rows match, the last one wins.
		for (Department d : depts) {
			if ((department.enterCode.equals(d.enterCode)) && (department.parentId.equals(d.deptId))) {
				parent = d;
			}
		}
		return parent;
	}

	private Department cursorToDepartment(Cursor c) {
		Department department = new Department();
		department.deptId = c.getString(c.getColumnIndex("deptid"));
		department.deptName = c.getString(c.getColumnIndex("deptname"));
		department.deptAb = c.getString(c.getColumnIndex("deptab"));
		department.enterCode = c.getString(c.getColumnIndex("enter_code"));
		department.parentId = c.getString(c.getColumnIndex("parentid"));
		department.deptSeq = c.getString(c.getColumnIndex("deptseq"));
		department.memNum = c.getString(c.getColumnIndex("mem_num"));
		department.hide = c.getString(c.getColumnIndex("hide"));
		return department;
	}
}
