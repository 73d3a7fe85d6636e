package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The people recommended to a user to follow (table attention_recommend, by account).
 */
public class RecommendAttentionHelper {
    private SQLiteDatabase db;

    public RecommendAttentionHelper(String dbName) {
        db = DatabaseManager.getInstance().getDatabase(dbName);
    }

    public ArrayList<RecommendAttentionItem> queryRecommends(String userId) {
        return query("account = ?", new String[]{userId});
    }

    /** those not seen yet */
    public ArrayList<RecommendAttentionItem> queryNewRecommends(String userId) {
        return query("account = ? and is_new = '1'", new String[]{userId});
    }

    private ArrayList<RecommendAttentionItem> query(String where, String[] args) {
        ArrayList<RecommendAttentionItem> list = new ArrayList<RecommendAttentionItem>();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select _id, attention_account, nickname, source, is_focused, is_new, insert_date"
                    + " from attention_recommend where " + where + " order by insert_date desc", args);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    RecommendAttentionItem item = new RecommendAttentionItem();
                    item.id = cursor.getString(0);
                    item.contactId = cursor.getString(1);
                    item.name = cursor.getString(2);
                    item.source = cursor.getString(3);
                    item.focused = cursor.getString(4);
                    item.newFlag = cursor.getString(5);
                    item.insertDate = cursor.getString(6);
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

    public void updateRecommend(RecommendAttentionItem item) {
        if (db == null || item.id == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_new", item.newFlag);
        values.put("is_focused", item.focused);
        db.update("attention_recommend", values, "_id = ?", new String[]{item.id});
    }

    public void deleteRecommends(String userId) {
        if (db != null) {
            db.delete("attention_recommend", "account = ?", new String[]{userId});
        }
    }
}
