package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of a group as the follow list shows them (table attention_phone: by account,
 * enterprise code and group id).
 */
public class AttentionContactDao {
    private SQLiteDatabase db;

    public AttentionContactDao(String dbName) {
        db = DatabaseManager.getInstance().getDatabase(dbName);
    }

    public ArrayList<AttentionContact> queryContacts(String userId, String enterCode, String groupId) {
        return query("account = ? and ifnull(entercode, '') = ? and groupid = ?",
                new String[]{userId, enterCode == null ? "" : enterCode, groupId});
    }

    /** those whose name or number holds the keyword */
    public ArrayList<AttentionContact> searchContacts(String userId, String enterCode, String groupId, String keyword) {
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        return query("account = ? and ifnull(entercode, '') = ? and groupid = ? and (nickname like ? or mobile like ?)",
                new String[]{userId, enterCode == null ? "" : enterCode, groupId, like, like});
    }

    private ArrayList<AttentionContact> query(String where, String[] args) {
        ArrayList<AttentionContact> list = new ArrayList<AttentionContact>();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select mobile, nickname, attention_status, charindex, groupid, entercode, empid"
                    + " from attention_phone where " + where + " order by charindex, nickname", args);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AttentionContact c = new AttentionContact();
                    c.contactId = cursor.getString(0);
                    c.name = cursor.getString(1);
                    c.attentionStatus = cursor.getString(2);
                    c.charIndex = cursor.getString(3);
                    c.groupId = cursor.getString(4);
                    c.enterCode = cursor.getString(5);
                    c.empId = cursor.getString(6);
                    list.add(c);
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

    /** replaces the group's people with these */
    public void saveContacts(String userId, String enterCode, String groupId, List<AttentionContact> contacts) {
        if (db == null) {
            return;
        }
        String code = enterCode == null ? "" : enterCode;
        try {
            db.beginTransaction();
            db.delete("attention_phone", "account = ? and ifnull(entercode, '') = ? and groupid = ?",
                    new String[]{userId, code, groupId});
            for (AttentionContact c : contacts) {
                ContentValues values = new ContentValues();
                values.put("account", userId);
                values.put("mobile", c.contactId);
                values.put("nickname", c.name);
                values.put("attention_status", c.attentionStatus);
                values.put("charindex", c.charIndex);
                values.put("groupid", groupId);
                values.put("entercode", code);
                values.put("empid", c.empId);
                db.insert("attention_phone", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** marks the person followed ("1") or not ("0") in every group */
    public void updateStatus(String userId, String mobile, String status) {
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("attention_status", status);
        db.update("attention_phone", values, "account = ? and mobile = ?", new String[]{userId, mobile});
    }
}
