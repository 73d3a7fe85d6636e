/*
 * Keeps a phone number with an on/off value in the transform table of the per-user database.
 * insertTransform appends a row, queryTransform reads the first row, and hasTransform counts the
 * rows.
 */
package unnamed;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public class TransformDao {

    private SQLiteDatabase db;

    public TransformDao(String uid) {
        this.db = DatabaseManager.getInstance().getDatabase(uid);
    }

    // 插入镜像配置信息
    public void insertTransform(TransformRecord info) {
        // Appends rather than replaces, so with several rows queryTransform returns whichever row
        // the cursor yields first.
        db.execSQL("insert into transform (phonenum, onoroff) values (?,?)", new String[] {
                info.phoneNum, info.onOrOff });
    }

    // 删除全部镜像配置
    public void deleteAll() {
        db.execSQL("delete from transform");
    }

    public TransformRecord queryTransform() {
        TransformRecord info = null;
        Cursor cur = null;
        // Returns null when db is null or the table is empty.
        if (db != null) {
            cur = db.rawQuery("select * from transform", null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    info = new TransformRecord();
                    info.phoneNum = cur.getString(cur.getColumnIndex("phonenum"));
                    info.onOrOff = cur.getString(cur.getColumnIndex("onoroff"));
                }
                cur.close();
            }
        }
        return info;
    }

    // 是否有镜像配置
    public boolean hasTransform() {
        boolean has = false;
        // count(*) returns a single row whose first column is the row count; any count above 0
        // yields true.
        Cursor cur = db.rawQuery("select count(*) from transform", null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                int count = cur.getInt(0);
                if (count > 0) {
                    has = true;
                }
            }
            cur.close();
        }
        return has;
    }

}
