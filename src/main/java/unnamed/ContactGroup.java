package unnamed;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashSet;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 通讯录中的一个组织（org表的一行：一个企业或一个分类，如我的客户、我的服务），
 * 也是该企业部门树的根：rootDepartments 为顶级部门（parentId 为 "0"），其下级在 Department.children。
 */
public class ContactGroup {

	/** additional 为空或为此值的是普通企业，否则是特殊分类 */
	public static final int NO_ADDITIONAL = 0;

	public long id;// _id；本地添加的条目（如团队）为 0
	public String enterCode;
	public String name;// enter_name
	public String realName;// 完整公司名称
	public String additional;
	/** 分类类型："1" 客户，"2" 服务，"3" 团队 */
	public String type;
	/** 成员个数（文字） */
	public String memberCount;
	/** 列表中的排序位置 */
	public int sortOrder;

	/** 顶级部门 */
	public ArrayList<Department> rootDepartments = new ArrayList<Department>();

	/**
	 * Works out memNum (the members of a department and of all departments below it) for every
	 * department of the tree from each department's own memCount, and returns the enterprise's
	 * total.
	 */
	public int countMembers() {
		int total = 0;
		for (Department dept : rootDepartments) {
			total += countMembers(dept);
		}
		return total;
	}

	/**
	 * Returns the memNum it stores, so the parent can add it to its own. For example, memCount 3
	 * with children totalling 2 and 4 gives memNum "9".
	 */
	private int countMembers(Department dept) {
		int num = dept.memCount;
		for (Department child : dept.children) {
			num += countMembers(child);
		}
		dept.memNum = String.valueOf(num);
		return num;
	}

	/**
	 * Counts the tree (see countMembers) and writes each department's mem_num back to the
	 * department table.
	 */
	public void save(SQLiteDatabase db) {
		// This must run first: saveMemNum parses memNum with Integer.valueOf, which throws on a
		// department whose memNum was never set.
		countMembers();
		for (Department dept : rootDepartments) {
			saveMemNum(db, dept);
		}
	}

	private void saveMemNum(SQLiteDatabase db, Department dept) {
		ContentValues values = new ContentValues();
		values.put("mem_num", Integer.valueOf(dept.memNum));
		db.update("department", values, "deptid = ? and enter_code = ?", new String[] { dept.deptId, enterCode });
		for (Department child : dept.children) {
			saveMemNum(db, child);
		}
	}

	/**
	 * Hides the department nodeId with every department below it, and their members.
	 */
	public void applyNodeChange(SQLiteDatabase db, String nodeId) {
		Department node = findDepartment(rootDepartments, nodeId);
		if (node != null) {
			hide(db, node, null);
		}
	}

	/**
	 * Hides the department nodeId and the departments below it, but the user's own departments
	 * (userDeptIds) and the departments on the way down to them stay visible; so do their members.
	 */
	public void applyNodeRemoval(SQLiteDatabase db, String nodeId, ArrayList<String> userDeptIds) {
		Department node = findDepartment(rootDepartments, nodeId);
		if (node != null) {
			// userDeptIds must not be null, because the HashSet constructor throws on a null
			// collection.
			hide(db, node, new HashSet<String>(userDeptIds));
		}
	}

	private void hide(SQLiteDatabase db, Department dept, HashSet<String> keep) {
		// When keep is null, everything below the node is hidden. Otherwise a department stays
		// visible while it or any department below it is kept. Children are visited either way, so
		// branches off the kept path still get hidden.
		if (keep == null || !leadsTo(dept, keep)) {
			ContentValues values = new ContentValues();
			values.put("hide", "1");
			db.update("department", values, "deptid = ? and enter_code = ?", new String[] { dept.deptId, enterCode });
			// Members go by the same deptid and enter_code, so they are hidden along with their
			// department.
			db.update("member", values, "deptid = ? and enter_code = ?", new String[] { dept.deptId, enterCode });
		}
		for (Department child : dept.children) {
			hide(db, child, keep);
		}
	}

	/** Whether dept is one of the kept departments or has one below it. */
	private boolean leadsTo(Department dept, HashSet<String> keep) {
		if (keep.contains(dept.deptId)) {
			return true;
		}
		for (Department child : dept.children) {
			if (leadsTo(child, keep)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first search in which the first match wins. deptId must not be null, or equals throws.
	 */
	private static Department findDepartment(ArrayList<Department> depts, String deptId) {
		for (Department dept : depts) {
			if (deptId.equals(dept.deptId)) {
				return dept;
			}
			Department found = findDepartment(dept.children, deptId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
