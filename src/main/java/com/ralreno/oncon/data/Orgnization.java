/*
 * Holds an organisation's header fields and its top-level departments. Member counting, hiding,
 * show-only-me filtering and sorting are each applied by passing the call on to every department
 * in depts.
 */
package com.ralreno.oncon.data;

import com.ralreno.oncon.data.enterprisecontact.DeptComparator;

import java.util.ArrayList;
import java.util.Collections;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * <pre>
 * Description: 组织机构数据
 * </pre>
 *
 */
public class Orgnization {

    public String real_name;
    public String enter_name;
    public int org_Seq;// 用于序列显示组织机构
    public String op;// A 添加,D 删除，M 修改
    public String enter_code;
    public long id;
    public String count;// 版本号
    public String additional;// “0”：组织机构为单位，“1”：多级结构
    public static String ADDITIONAL_REAL_ENT = "0";// 真实单位

    public ArrayList<DepartmentData> depts = new ArrayList<DepartmentData>();


    public String org_state = ""; // 服务端传递的组织机构信息

    public Orgnization() {

    }

    public void computeMemNum() {
        for (DepartmentData department : depts) {
            department.computeMemNum();
        }
    }

    /**
     * Works like computeMemNum but hands the database to each department's computeMemNumAndUpd.
     */
    public void computeMemNumAndUpd(SQLiteDatabase db) {
        for (DepartmentData department : depts) {
            department.computeMemNumAndUpd(db);
        }
    }

    public void hideDept(SQLiteDatabase db, String orgid) {
        for (DepartmentData department : depts) {
            // Every top-level department receives false as the third argument; onlyShowMe below
            // passes false the same way.
            department.hideDept(db, orgid, false);
        }
    }

    /**
     * 设置只显示自己
     */
    public void onlyShowMe(SQLiteDatabase db, String departmentId, ArrayList<String> phones) {
        for (DepartmentData department : depts) {
            department.onlyShowMe(db, departmentId, phones, false);
        }
    }

    public void sortDept() {
        // The top-level departments are ordered with DeptComparator first, and then each
        // department's own sortDept is called.
        Collections.sort(depts, new DeptComparator());
        for (DepartmentData department : depts) {
            department.sortDept();
        }
    }
}
