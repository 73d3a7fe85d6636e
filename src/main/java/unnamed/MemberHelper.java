package unnamed;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Members of a department (table member), for the attention search.
 */
public class MemberHelper {
    private SQLiteDatabase db;

    public MemberHelper(String dbName) {
        db = DatabaseManager.getInstance().getDatabase(dbName);
    }

    /** the department's members; null when it has none */
    public ArrayList<MemberInfo> queryMembers(String enterCode, String deptId) {
        if (db == null) {
            return null;
        }
        ArrayList<MemberInfo> list = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select empid, name, mobile, position, deptid, enter_code from member"
                    + " where enter_code = ? and deptid = ? order by cast(ifnull(empseq, 1) as integer)",
                    new String[]{enterCode, deptId});
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<MemberInfo>();
                do {
                    MemberInfo m = new MemberInfo();
                    m.empId = cursor.getString(0);
                    m.name = cursor.getString(1);
                    m.mobile = cursor.getString(2);
                    m.position = cursor.getString(3);
                    m.deptId = cursor.getString(4);
                    m.enterCode = cursor.getString(5);
                    list.add(m);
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
