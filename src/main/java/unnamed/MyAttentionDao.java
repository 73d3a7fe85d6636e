package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The people a user follows (table attention_person, by account).
 */
public class MyAttentionDao {
    private SQLiteDatabase db;

    public MyAttentionDao(String dbName) {
        db = DatabaseManager.getInstance().getDatabase(dbName);
    }

    public ArrayList<AttentionItem> queryAttentions(String userId) {
        ArrayList<AttentionItem> list = new ArrayList<AttentionItem>();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select attention_account, nickname, avatar, source from attention_person"
                    + " where account = ? order by nickname", new String[]{userId});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AttentionItem item = new AttentionItem();
                    item.contactId = cursor.getString(0);
                    item.name = cursor.getString(1);
                    item.avatar = cursor.getString(2);
                    item.source = cursor.getString(3);
                    String shown = StringUtils2.isEmpty(item.name) ? item.contactId : item.name;
                    item.charIndex = shown == null || shown.length() == 0 ? "#" : shown.substring(0, 1).toUpperCase();
                    list.add(item);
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

    public boolean isAttention(String userId, String mobile) {
        if (db == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select 1 from attention_person where account = ? and attention_account = ?",
                    new String[]{userId, mobile});
            return cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void add(String userId, String mobile, String nickname, String source) {
        if (db == null || isAttention(userId, mobile)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("account", userId);
        values.put("attention_account", mobile);
        values.put("nickname", nickname);
        values.put("source", source);
        values.put("mobile", mobile);
        values.put("is_focused", "1");
        db.insert("attention_person", null, values);
    }

    public void remove(String userId, String mobile) {
        if (db != null) {
            db.delete("attention_person", "account = ? and attention_account = ?", new String[]{userId, mobile});
        }
    }
}
