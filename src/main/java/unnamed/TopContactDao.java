/*
 * Stores frequently contacted people in the topcontact table of the per-user database and reads
 * them back as TopContact objects. saveTopContacts appends rows with two timestamps.
 * queryFirstTopContact reads a single row, and queryTopContacts pages through rows newest first by
 * update_time. The delete methods remove rows by mobile number or all at once.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class TopContactDao {

    private SQLiteDatabase db;

    public TopContactDao(String uid) {
        db = DatabaseManager.getInstance().getDatabase(uid);
    }

    /**
     * Each contact is inserted as a new row, so saving the same contact twice yields two rows; no
     * transaction is used, so if an exception stops the loop, the rows inserted before it stay and
     * the rest are dropped silently.
     */
    public void saveTopContacts(ArrayList<TopContact> list) {
        try {
            for (TopContact topContact : list) {
                ContentValues values = new ContentValues();
                values.put("contact_name", topContact.contactName);
                values.put("contact_mobile", topContact.contactMobile);
                values.put("contact_desc", topContact.contactDesc);
                values.put("header_img", topContact.headerImg);
                values.put("call_times", topContact.callTimes);
                values.put("p2p_times", topContact.p2pTimes);
                values.put("email_times", topContact.emailTimes);
                values.put("communication_times", topContact.communicationTimes);
                // update_time holds the value DateUtils.parseDateTimeMillis returns for the
                // contact's updateTime text, and queryTopContacts sorts on this column.
                values.put("update_time",
                DateUtils.parseDateTimeMillis(topContact.updateTime));
                // 最后插入的时间
                values.put("upd_time", System.currentTimeMillis());
                db.insert("topcontact", null, values);
            }
        } catch (Exception e) {
        }
    }

    public TopContact queryFirstTopContact() {
        Cursor cur = null;
        TopContact item = null;
        try {
            // With no ORDER BY, SQLite does not promise which row comes back; null is returned
            // when the table is empty or reading fails.
            String sql = "select * from topcontact limit 0,1";
            cur = db.rawQuery(sql, null);
            if (cur != null && cur.moveToFirst()) {
                item = new TopContact();
                item.contactName = cur.getString(cur.getColumnIndex("contact_name"));
                item.contactMobile = cur.getString(cur.getColumnIndex("contact_mobile"));
                item.contactDesc = cur.getString(cur.getColumnIndex("contact_desc"));
                item.headerImg = cur.getString(cur.getColumnIndex("header_img"));
                // Numeric columns are read with getString, so counts come back as text such as
                // "5".
                item.callTimes = cur.getString(cur.getColumnIndex("call_times"));
                item.p2pTimes = cur.getString(cur.getColumnIndex("p2p_times"));
                item.emailTimes = cur.getString(cur.getColumnIndex("email_times"));
                item.communicationTimes = cur.getString(cur
                        .getColumnIndex("communication_times"));
                item.updateTime = cur.getString(cur.getColumnIndex("update_time"));
                item.updTime = cur.getString(cur.getColumnIndex("upd_time"));
            }

        } catch (Exception e) {
            LogUtil.e(AppConstants.LOG_TAG, e.getMessage(), e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return item;

    };

    // 加载更多查询的方法
    public ArrayList<TopContact> queryTopContacts(int page, int pageCount) {
        ArrayList<TopContact> list = null;
        list = new ArrayList<TopContact>();
        Cursor cur = null;
        try {
            // A pageCount of 0 makes the offset negative, which SQLite treats as 0.
            String sql = "select * from topcontact order by update_time DESC limit " + page
                    + " offset " + (pageCount - 1) * page;
            cur = db.rawQuery(sql, null);
            // Returns null only when the cursor is null; no rows give an empty list, and an
            // exception in the loop returns the rows read so far.
            if (cur == null) {
                return null;
            }
            if (cur != null && cur.moveToFirst()) {
                do {
                    TopContact item = new TopContact();
                    item.contactName = cur.getString(cur.getColumnIndex("contact_name"));
                    item.contactMobile = cur.getString(cur.getColumnIndex("contact_mobile"));
                    item.contactDesc = cur.getString(cur.getColumnIndex("contact_desc"));
                    item.headerImg = cur.getString(cur.getColumnIndex("header_img"));
                    item.callTimes = cur.getString(cur.getColumnIndex("call_times"));
                    item.p2pTimes = cur.getString(cur.getColumnIndex("p2p_times"));
                    item.emailTimes = cur.getString(cur.getColumnIndex("email_times"));
                    item.communicationTimes = cur.getString(cur
                            .getColumnIndex("communication_times"));
                    item.updateTime = cur.getString(cur.getColumnIndex("update_time"));
                    item.updTime = cur.getString(cur.getColumnIndex("upd_time"));

                    list.add(item);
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
    };

    /**
     * Removes every row with that mobile number, so duplicates left by repeated saves are removed
     * together.
     */
    public void deleteTopContact(String contactMobile) {
        try {
            db.delete("topcontact", "contact_mobile = ?", new String[] { contactMobile });
        } catch (Exception e) {
            LogUtil.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }

    }

    public void deleteAll() {
        db.execSQL("delete from topcontact");
    }

}
