/*
 * Models one department as a node in a tree whose children are held in depts, and walks that tree
 * recursively, handling the children before the current node. The tree and every directMemCount
 * must be set before counting. Methods that take a database write mem_num values or hide flags to
 * the department and member rows matched by deptid and enter_code.
 */
package com.ralreno.oncon.data;

import android.content.ContentValues;

import com.ralreno.oncon.data.enterprisecontact.DeptComparator;

import java.util.ArrayList;
import java.util.Collections;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 一个部门
 * 
 */
public class DepartmentData {
	public String deptid;
	public String deptname;
	public String enter_code;
	public String parentid;
	public String count;
	public String op;
	public String deptseq;
	public String deptab;
	public String hide = "0";// 用来标识该部门是否隐藏

	public ArrayList<DepartmentData> depts = new ArrayList<DepartmentData>();
	public int directMemCount;// 直接挂成员的个数
	public int newCount; // 包括下级部门，所有成员的个数
	
	/**
	 * 计算部门成员总个数，不改库
	 */
	public int computeMemNum() {
		int sum = 0;
		for (DepartmentData department : depts) {
			sum += department.computeMemNum();
		}
		// For example, a node with directMemCount 3 and two children whose totals are 2 and 5 ends
		// with newCount 10, and each child's newCount is set along the way.
		newCount = sum + directMemCount;
		return newCount;
	}

	/**
	 * 计算部门成员总个数、并改库
	 * @param db
	 */
	public int computeMemNumAndUpd(SQLiteDatabase db) {
		int sum = 0;
		for (DepartmentData department : depts) {
			sum += department.computeMemNumAndUpd(db);
		}

		newCount = sum + directMemCount;

		// The stored count is compared with the new total as text, so a row is written only when
		// the two differ, including when count is null; the count field itself is not updated.
		if (!("" + newCount).equals(count)) {
			db.execSQL(
					"update department set mem_num = ?  where deptid = ? and enter_code = ?",
					new String[] { String.valueOf(newCount), deptid, enter_code });
		}

		return newCount;
	}

	/**
	 * 判断指定部门id下是否有我
	 * @param deptid
	 * @param uselessDepts
	 */
	public boolean hasMe(String deptid,
			ArrayList<String> uselessDepts) {
		// A null deptid throws NullPointerException. The result is true when this node is the
		// given department, is listed in uselessDepts, or has a descendant that matches either
		// test.
		if (deptid.equals(this.deptid)) {
			return true;
		}

		for (String deptid1 : uselessDepts) {
			if (deptid1.equals(this.deptid)) {
				return true;
			}
		}
		for (DepartmentData department : depts) {
			if (department.hasMe(deptid, uselessDepts)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 隐藏指定部门根下所有部门
	 * @param db
	 * @param deptid
	 * @param flag 
	 */
	public void hideDept(SQLiteDatabase db, String deptid, boolean flag) {
		// Once the given department is reached, flag turns true and is passed down, so that
		// department and all of its descendants are hidden. Because flag is a parameter copy,
		// siblings and ancestors keep their own value.
		if(deptid.equals(this.deptid)){
			flag = true;
		}
		for (DepartmentData department : this.depts) {
			department.hideDept(db, deptid, flag);
		}
		
		if(flag){	
			ContentValues values = new ContentValues();
			values.put("hide", "1");
			db.update("department",
					values,
					"deptid = ? and enter_code = ?",
					new String[] { this.deptid, enter_code });
			db.update("member",
					values,
					"deptid = ? and enter_code = ?",
					new String[] { this.deptid, enter_code });
		}
	}
	
	/**
	 * 隐藏指定部门下所有成员和部门(除自己)
	 * @param db
	 * @param deptid
	 * @param notHideDepts
	 * @param flag 
	 */
	public void onlyShowMe(SQLiteDatabase db, String deptid, ArrayList<String> notHideDepts,
			boolean flag){
		if(deptid.equals(this.deptid)){
			flag = true;
		}
		for (DepartmentData department : this.depts) {
			department.onlyShowMe(db, deptid, notHideDepts, flag);
		}
		
		if(flag){
			// Within the target subtree, a node that passes hasMe keeps its department row visible
			// and hides only the members whose mobile does not contain the bound phone number;
			// every other node is hidden together with all its members.
			if (hasMe(deptid, notHideDepts)) { // 存在我的时候只隐藏除我之外的成员
				ContentValues values = new ContentValues();
				values.put("hide", "1");
				db.update("member",
						values,
						"deptid = ? and enter_code = ? and mobile not like ?",
						new String[] { this.deptid, enter_code,
								"%"+AccountData.getInstance().getBindphonenumber()+"%" });
			}else { 
				ContentValues values = new ContentValues();
				values.put("hide", "1");
				db.update("department",
						values,
						"deptid = ? and enter_code = ?",
						new String[] { this.deptid, enter_code });
				db.update("member",
						values,
						"deptid = ? and enter_code = ?",
						new String[] { this.deptid, enter_code });
			}
		}
	}

	/**
	 * 根据部门seq排序
	 */
	public void sortDept() {
		Collections.sort(this.depts, new DeptComparator());
		for (DepartmentData department : this.depts) {
			department.sortDept();
		}
	}

}
