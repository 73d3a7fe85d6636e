/*
 * Keeps one nickname and its update time per mobile number in the "nickname" table of a per-call
 * database. queryNickname reads them, and saveNickname relies on it to decide between insert and
 * update.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

public class ContactNameStore {

	private SQLiteDatabase database;

	public ContactNameStore(String callId) {
		database = DatabaseManager.getInstance().getDatabase(callId);
	}

	/**
	 * Returns {"", ""} when no row matches, null when no cursor is returned, and the last row's
	 * values when several rows share the mobile number.
	 */
	public String[] queryNickname(String mobile) {
		String[] results = new String[] { "", "" };
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select name, upd_time from nickname where mobile = ?",
					new String[] { mobile });
			if (cursor == null) {
				return null;
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						results[0] = cursor
								.getString(cursor.getColumnIndex("name"));
						results[1] = cursor.getString(cursor
								.getColumnIndex("upd_time"));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		return results;
	}

	/**
	 * Synchronized so that the read-then-write runs as one step per instance. A stored name that
	 * AppConstants.isEmpty treats as empty leads to an insert rather than an update, and any
	 * failure is only logged.
	 */
	public synchronized void saveNickname(String mobile, String name) {
		try {
			String[] savedInfo = queryNickname(mobile);
			if (AppConstants.isEmpty(savedInfo[0])) {
				ContentValues values = new ContentValues();
				values.put("mobile", mobile);
				values.put("name", name);
				values.put("upd_time", DateUtils
						.getFullDateTimeString("-", ":"));
				database.insert("nickname", null,
						values);
			} else {
				ContentValues values = new ContentValues();
				values.put("name", name);
				values.put("upd_time", DateUtils
						.getFullDateTimeString("-", ":"));
				database.update("nickname", values,
						"mobile = ?", new String[] { mobile });
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}
}
