/*
 * Stores public account indicators (id, name, upd_time) in public_account_indicator. insertAll
 * adds a batch in one transaction, findAll reads every row back by column position, and clear
 * empties the table.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class PublicAccountIndicatorDao {
	private SQLiteDatabase db;
	
	public PublicAccountIndicatorDao(String userName) {
		db = DatabaseManager.getInstance().getDatabase(userName);
	}

	/**
	 * Any exception skips setTransactionSuccessful, so endTransaction rolls back the whole batch
	 * and the exception then reaches the caller.
	 */
	public void insertAll(List<PublicAccountIndicator> list) {
		try {
			db.beginTransaction();
			for (PublicAccountIndicator model : list) {
				String sql = "insert into public_account_indicator (id, name, upd_time) values (?,?,?)";
				Object[] params = new Object[] { model.id, model.name, model.updTime };
				db.execSQL(sql, params);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<PublicAccountIndicator> findAll() {
		ArrayList<PublicAccountIndicator> list = new ArrayList<PublicAccountIndicator>();
		if (db != null) {
			String sql = "select id,name,upd_time from public_account_indicator";
			// Indexes 0 to 2 in the loop below follow this select's column order.
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						PublicAccountIndicator pa = new PublicAccountIndicator();
						pa.id = cursor.getString(0);
						pa.name = cursor.getString(1);
						pa.updTime = cursor.getString(2);
						list.add(pa);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return list;
	}

	public void clear() {
		if (db != null) {
			db.delete("public_account_indicator", null, null);
		}
	}
}
