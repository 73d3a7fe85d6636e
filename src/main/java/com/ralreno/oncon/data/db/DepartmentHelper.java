/*
 * Reads and writes department rows of an organization tree in the database that DatabaseMan
 * returns for the given permission. cursor2data maps query rows to DepartmentData. The finders
 * skip rows whose hide is not '0' and sort by deptseq as an integer, with null treated as 1.
 * getWholeDeptNameById loads every department, follows parent links through the two static methods
 * and joins the names from root to leaf. findByParent also counts rows in the member table so it
 * can put an entry for the department's direct members first.
 */
package com.ralreno.oncon.data.db;

import android.content.Context;
import android.database.Cursor;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.DepartmentData;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DepartmentHelper {
    public SQLiteDatabase db;
    public Context mContext = MyApplication.getInstance().getApplicationContext();

    public DepartmentHelper(String permission) {
        db = DatabaseMan.getInstance().getDB(permission);
    }

    /**
     * Looks up columns by name, so the cursor must include all eight columns. mem_num is mapped to
     * count.
     */
    private DepartmentData cursor2data(Cursor c) {
        DepartmentData data = new DepartmentData();
        data.deptid = c.getString(c.getColumnIndex("deptid"));
        data.deptname = c.getString(c.getColumnIndex("deptname"));
        data.deptab = c.getString(c.getColumnIndex("deptab"));
        data.enter_code = c.getString(c.getColumnIndex("enter_code"));
        data.parentid = c.getString(c.getColumnIndex("parentid"));
        data.deptseq = c.getString(c.getColumnIndex("deptseq"));
        data.count = c.getString(c.getColumnIndex("mem_num"));
        data.hide = c.getString(c.getColumnIndex("hide"));
        return data;
    }

    /**
     * Writes six columns only. Neither this method nor updDep sets mem_num or hide.
     */
    public void addDep(DepartmentData data) {
        String sql = "insert into department (deptid, deptname, deptab, enter_code, parentid, deptseq) values (?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{data.deptid, data.deptname, data.deptab, data.enter_code, data.parentid,
                data.deptseq});
    }

    public void updDep(DepartmentData data) {
        String sql = "update department set deptname = ?, deptab = ?, enter_code = ?, parentid = ?, deptseq = ? where deptid = ?";
        db.execSQL(sql, new Object[]{data.deptname, data.deptab, data.enter_code, data.parentid, data.deptseq,
                data.deptid});
    }

    public void delDep(DepartmentData data) {
        String sql = "delete from department where deptid = ?";
        db.execSQL(sql, new Object[]{data.deptid});
    }

    public void delAll() {
        String sql = "delete from department";
        db.execSQL(sql);
    }

    /**
     * Walks every match and keeps the last one. Returns null when nothing matches, including when
     * the department is hidden.
     */
    public DepartmentData findDetail(String enter_code, String deptid) {
        DepartmentData data = null;
        Cursor c = db.rawQuery("select * from department where enter_code = ? and deptid = ? and hide='0' order by cast(ifnull(deptseq, 1) as integer)",
                new String[]{enter_code, deptid});
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    data = cursor2data(c);
                } while (c.moveToNext());
            }
            c.close();
        }
        return data;
    }

    /**
     * 获取指定部门下成员数大于0的子部门
     */
    public ArrayList<DepartmentData> findByParentWithMembers(String enter_code, String deptid) {
        // Returns null, not an empty list, when no visible sub-department has members, so callers
        // must check for null.
        ArrayList<DepartmentData> list = null;

        Cursor c = db.rawQuery("select * from department where enter_code = ? and parentid = ? and mem_num is not null and mem_num > 0 and hide='0' order by cast(ifnull(deptseq, 1) as integer)",
                new String[]{enter_code, deptid});
        if (c != null) {
            if (c.moveToFirst()) {
                list = new ArrayList<DepartmentData>();
                do {
                    list.add(cursor2data(c));
                } while (c.moveToNext());
            }
            c.close();
        }
        return list;
    }

    /**
     * Unlike the other finders, this always returns a list, empty when nothing matches.
     */
    public List<DepartmentData> findByParent(String enter_code, String deptid) {
        List<DepartmentData> list = new ArrayList<DepartmentData>();

        DepartmentData subcontacts = null;
        // count(*) always returns one row. When the department has visible members, a placeholder
        // entry carries that count, with deptid and deptseq set to -999 and the direct_per label.
        // For example, 3 members give an entry whose count is "3". Its enter_code and parentid
        // come from one of the matching member rows.
        Cursor c = db.rawQuery("select count(*), enter_code, parentid from member where enter_code = ? and deptid = ? and hide='0' order by cast(ifnull(empseq, 1) as integer)",
                new String[]{enter_code, deptid});
        if (c != null) {
            if (c.moveToFirst()) {
                int count = c.getInt(0);
                if (count > 0) {
                    subcontacts = new DepartmentData();
                    subcontacts.deptid = "-999";
                    subcontacts.deptname = mContext.getString(R.string.direct_per);
                    subcontacts.deptab = "";
                    subcontacts.enter_code = c.getString(c.getColumnIndex("enter_code"));
                    subcontacts.parentid = c.getString(c.getColumnIndex("parentid"));
                    subcontacts.deptseq = "-999";
                    subcontacts.count = c.getString(0);
                }
            }
            c.close();
        }
        c = db.rawQuery("select * from department where enter_code = ? and parentid = ? and hide='0' order by cast(ifnull(deptseq, 1) as integer)",
                new String[]{enter_code, deptid});
        if (c != null) {
            if (c.moveToFirst()) {
                // The placeholder goes first, but only when at least one visible sub-department
                // exists.
                if (subcontacts != null) {
                    list.add(subcontacts);
                }
                do {
                    list.add(cursor2data(c));
                } while (c.moveToNext());
            }
            c.close();
        }
        return list;
    }

    /**
     * Same query and the same null-on-empty result as findByParentWithMembers.
     */
    public ArrayList<DepartmentData> findDep(String enter_code, String deptid) {
        ArrayList<DepartmentData> list = null;
        Cursor c = db.rawQuery("select * from department where enter_code=? and parentid=? and mem_num is not null and mem_num>0 and hide='0' order by cast(ifnull(deptseq, 1) as integer)",
                new String[]{enter_code, deptid});
        if (c != null) {
            if (c.moveToFirst()) {
                list = new ArrayList<DepartmentData>();
                do {
                    list.add(cursor2data(c));
                } while (c.moveToNext());
            }
            c.close();
        }
        return list;
    }

    /**
     * 通过一个部门推导出它的上级部门（可能有多个匹配，取最后一个）
     */
    public static DepartmentData getParentDeptIdBySubId(DepartmentData DepartmentData, List<DepartmentData> alldepList) {
        // Scans the whole list and keeps the last department whose enter_code and deptid equal the
        // child's enter_code and parentid. A child with a null enter_code or parentid has no
        // parent.
        if (DepartmentData == null) {
            return null;
        }

        DepartmentData parent = null;

        for (DepartmentData d : alldepList) {
            if (DepartmentData.enter_code != null
                    && DepartmentData.parentid != null
                    && (DepartmentData.enter_code.equals(d.enter_code) && DepartmentData.parentid
                    .equals(d.deptid))) {
                parent = d;
            }
        }
        return parent;
    }

    /**
     * 递归查询一个部门的所有上级部门，结果依次加入list
     */
    public static void getAllParentDeptIdBySubId(DepartmentData DepartmentData, List<DepartmentData> alldepList,
                                                 List<DepartmentData> list) {
        // Parent links must form a tree. Recursion stops when no parent is found, and a cycle
        // would recurse without end.
        DepartmentData department = getParentDeptIdBySubId(DepartmentData, alldepList);
        if (department != null) {
            // The nearest parent is added first, so the list runs from the direct parent up to the
            // root.
            list.add(department);
            getAllParentDeptIdBySubId(department, alldepList, list);
        }
    }

    /**
     * Example: with root A, child B and target C under B, the parent list is [B, A]; reading it
     * backwards gives "A/B/C". If no department matches, department stays null, the walk adds
     * nothing and the result is an empty string.
     */
    public String getWholeDeptNameById(String enter_code, String deptid) {
        StringBuffer deptnames = new StringBuffer();
        ArrayList<DepartmentData> alldepList = getAllDept();
        DepartmentData department = null;
        for (DepartmentData depart : alldepList) {
            if (depart.enter_code.equals(enter_code) && depart.deptid.equals(deptid)) {
                department = depart;
                break;
            }
        }
        List<DepartmentData> list = new ArrayList<DepartmentData>();
        //递归找上级部门，list中由近到远排列
        getAllParentDeptIdBySubId(department, alldepList, list);
        int size = list.size();
        for (int i = size - 1; i >= 0; i--) {
            deptnames.append(list.get(i).deptname);
            deptnames.append("/");
        }
        if (department != null) {
            deptnames.append(department.deptname);
        }
        return deptnames.toString();
    }

    /**
     * 获取所有部门
     */
    private ArrayList<DepartmentData> getAllDept() {
        ArrayList<DepartmentData> ret = new ArrayList<DepartmentData>();
        // Includes hidden rows, so a path may contain hidden departments. Columns are read by
        // position in this select order.
        Cursor c = db.rawQuery("select deptid,deptname,deptab,enter_code,parentid,deptseq,mem_num,hide "
                + " from department", null);
        if (c == null) {
            return ret;
        }
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    DepartmentData department = new DepartmentData();
                    department.deptid = c.getString(0);
                    department.deptname = c.getString(1);
                    department.deptab = c.getString(2);
                    department.enter_code = c.getString(3);
                    department.parentid = c.getString(4);
                    department.deptseq = c.getString(5);
                    department.count = c.getString(6);
                    department.hide = (c.getString(7));
                    ret.add(department);
                } while (c.moveToNext());
            }
            c.close();
        }
        return ret;
    }


}
