/*
 * Reads and writes employee rows in the reg_employee table of the per-user database that
 * DatabaseManager returns for uid. readEmployee maps rows to ContactItem objects and
 * insertEmployee writes them. insertEmployees wraps many inserts in one transaction, and deleteAll
 * clears the table for every enterprise.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class EmployeeDbHelper {

    private SQLiteDatabase db;

    public EmployeeDbHelper(String uid) {
        this.db = DatabaseManager.getInstance().getDatabase(uid);
    }

    // 根据条件获取成员
    public ArrayList<ContactItem> queryEmployees(String enterCode, String deptId) {
        // Returns an empty list when no employee matches and null only if the cursor is null; if
        // an exception stops the loop, the catch logs it and the rows read so far are returned.
        ArrayList<ContactItem> list = null;
        list = new ArrayList<ContactItem>();
        Cursor cur = null;
        try {
            String sql = "select * from reg_employee where enter_code = ? and dept_id = ? order by sort_no";
            cur = db.rawQuery(sql, new String[] { enterCode, deptId });
            if (cur == null) {
                return null;
            }
            if (cur != null && cur.moveToFirst()) {
                do {
                    ContactItem contactItem = readEmployee(cur);
                    list.add(contactItem);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(AppConstants.LOG_TAG, e.getMessage(), e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return list;
    }

    // 从游标中解析成员对象
    public ContactItem readEmployee(Cursor cursor) {
        ContactItem contactItem = new ContactItem();
        contactItem.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
        contactItem.name = cursor.getString(cursor.getColumnIndex("emp_name"));
        contactItem.empId = cursor.getString(cursor.getColumnIndex("emp_id"));
        contactItem.deptId = cursor.getString(cursor.getColumnIndex("dept_id"));
        contactItem.sortNo = cursor.getInt(cursor.getColumnIndex("sort_no"));
        contactItem.mobile = cursor.getString(cursor.getColumnIndex("emp_mobile"));
        contactItem.email = cursor.getString(cursor.getColumnIndex("emp_email"));
        contactItem.position = cursor.getString(cursor.getColumnIndex("emp_position"));
        contactItem.sex = cursor.getString(cursor.getColumnIndex("emp_sex"));
        contactItem.selected = false;
        contactItem.level = Integer.parseInt(cursor.getString(cursor.getColumnIndex("level")));
        return contactItem;
    }

    // 插入单个成员
    public void insertEmployee(ContactItem contactItem) {
        ContentValues values = new ContentValues();
        values.put("enter_code", contactItem.enterCode);
        values.put("emp_email", contactItem.email);
        values.put("emp_id", contactItem.empId);
        values.put("dept_id", contactItem.deptId);
        values.put("sort_no", contactItem.sortNo);
        values.put("emp_name", contactItem.name);
        values.put("emp_mobile", contactItem.mobile);
        values.put("emp_sex", contactItem.sex);
        values.put("emp_position", contactItem.position);
        // level is written as text so that readEmployee's Integer.parseInt can turn it back into a
        // number; for example, 3 is stored as "3".
        values.put("level", "" + contactItem.level);

        db.insert("reg_employee", null, values);
    }

    // 写入多条成员数据
    public void insertEmployees(List<ContactItem> contactItems) {
        // Unless setTransactionSuccessful runs, endTransaction rolls back every row of the batch;
        // insert reports a failed row by returning -1 rather than throwing, so only exceptions
        // raised in the loop undo the batch.
        db.beginTransaction(); // 手动设置开始事务
        try {
            for (int i = 0; i < contactItems.size(); i++) {
                insertEmployee(contactItems.get(i));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAll() {
        db.execSQL("delete from reg_employee");
    }
}
