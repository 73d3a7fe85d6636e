package unnamed;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Members of the organisations (table member), by department.
 */
public class StaffDao {
    private SQLiteDatabase db;

    public StaffDao(String dbName) {
        db = DatabaseManager.getInstance().getDatabase(dbName);
    }

    /** the visible members directly in the department, in their order; null when there are none */
    public ArrayList<Staff> queryStaffs(String enterCode, String deptId) {
        ArrayList<Staff> list = null;
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select empid, name, mobile, position, deptid, enter_code from member"
                    + " where enter_code = ? and deptid = ? and ifnull(hide, '0') = '0'"
                    + " order by cast(ifnull(empseq, 1) as integer)", new String[]{enterCode, deptId});
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<Staff>();
                do {
                    Staff s = new Staff();
                    s.empId = cursor.getString(0);
                    s.name = cursor.getString(1);
                    s.mobile = cursor.getString(2);
                    s.position = cursor.getString(3);
                    s.deptId = cursor.getString(4);
                    s.enterCode = cursor.getString(5);
                    list.add(s);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
