/*
 * Saves and loads video conference invitations in the video_conf table of the per-user database.
 * Rows are keyed by message id and carried as InviteTemplate objects with room id, image, content
 * and title.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

public class VideoConfDao {
    private SQLiteDatabase db;

    public VideoConfDao(String uid) {
        db = DatabaseManager.getInstance().getDatabase(uid);
    }

    /**
     * Each matching row builds a fresh InviteTemplate, so when several rows share one msgid the
     * last row read is returned; null means no row matched or the query failed.
     */
    public InviteTemplate queryVideoConf(String msgid) {
        InviteTemplate inviteTemplate = null;
        Cursor cur = null;
        try {
            cur = db.rawQuery("select * from video_conf where msgid = ?", new String[] { msgid });
            if (cur != null && cur.moveToFirst()) {
                do {
                    inviteTemplate = new InviteTemplate();
                    inviteTemplate.roomId = cur.getString(cur.getColumnIndex("roomid"));
                    inviteTemplate.image = cur.getString(cur.getColumnIndex("image"));
                    inviteTemplate.content = cur.getString(cur.getColumnIndex("content"));
                    inviteTemplate.title = cur.getString(cur.getColumnIndex("title"));
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        } finally {
            // Errors from closing the cursor are ignored so that they cannot replace the method's
            // result.
            try {
                if (cur != null) {
                    cur.close();
                }
            } catch (Exception e) {
            }
        }
        return inviteTemplate;
    }

    /**
     * synchronized serialises calls only on the same VideoConfDao instance; exceptions are
     * discarded, so a failed save is silent.
     */
    public synchronized void insertVideoConf(InviteTemplate inviteTemplate, String msgid) {
        try {
            ContentValues value = new ContentValues();
            value.put("msgid", msgid);
            value.put("title", inviteTemplate.title);
            value.put("image", inviteTemplate.image);
            value.put("roomid", inviteTemplate.roomId);
            value.put("content", inviteTemplate.content);
            db.insert("video_conf", null, value);
        } catch(Exception e) {

        }
    }

}
