/*
 * Keeps the attention table of followed members, keyed by the pair enter_code and empid, and reads
 * it back joined with the member table to get names and phone numbers. Single inserts, the
 * existence check and the deletes each run one statement. The list form of add inserts a whole
 * batch in one transaction.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;

import com.ralreno.oncon.data.AttentionData;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;
import unnamed.ReceiverUtil;

public class AttentionHelper {

	public SQLiteDatabase db;

	public AttentionHelper(String databaseName) {
		db = DatabaseMan.getInstance().getDB(databaseName);
	}
	
	public void add(AttentionData data) {
		db.execSQL("insert into attention (enter_code, empid) values (?,?)", new Object[] { data.enter_code, data.empid });
	}
	
	/**
	 * synchronized only serializes calls on this helper instance; a throw inside the loop rolls
	 * back the whole batch.
	 */
	public synchronized void add(List<AttentionData> attentionDatas) {
		try {
			db.beginTransaction();
			for (AttentionData data : attentionDatas) {
				db.execSQL("insert into attention (enter_code, empid) values (?,?)", new Object[] { data.enter_code, data.empid });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public ArrayList<AttentionData> findAll() {
		ArrayList<AttentionData> list = null;
		// Inner join: an attention row with no member row of the same enter_code and empid is left
		// out.
		Cursor cursor = db.rawQuery("select a.enter_code, a.empid, m.name, m.mobile from attention a, member m where a.enter_code = m.enter_code and a.empid = m.empid", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The list is created only when the first row is read, so a result with no rows
				// returns null, not an empty list.
				list = new ArrayList<AttentionData>();
				do {
					try {
						AttentionData data = new AttentionData();
						data.enter_code = cursor.getString(0);
						data.empid = cursor.getString(1);
						data.name = cursor.getString(2);
						// Only the first "|"-separated part is kept: "a|b" gives "a", while "|"
						// splits to an empty array and gives null. A null mobile throws here, so
						// that row is logged and skipped.
						String[] mobiles = cursor.getString(3).split("\\|");
						data.mobile = (mobiles.length >= 1) ? mobiles[0] : null;
						list.add(data);
					} catch (Exception e) {
						Log.e(AppConfig.TAG, e.getMessage(), e);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	public boolean findOne(String enter_code, String empid) {
		Cursor cursor = db.rawQuery("select * from attention where enter_code=? and empid=?", new String[] { enter_code, empid });
		// True when at least one row matches; the cursor is closed before the result is returned.
		boolean exist = cursor != null && cursor.moveToFirst();
		ReceiverUtil.closeCursor(cursor);
		return exist;
	}
	
	public void del(String enter_code, String empid) {
		db.execSQL("delete from attention where enter_code=? and empid=?", new Object[] { enter_code, empid });
	}
	
	public void delAll() {
		db.delete("attention", null, null);
	}

}
