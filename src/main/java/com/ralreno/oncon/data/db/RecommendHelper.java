package com.ralreno.oncon.data.db;

import android.database.Cursor;

import com.ralreno.oncon.data.RecommendData;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class RecommendHelper {

	public SQLiteDatabase db;

	public RecommendHelper(String loginName) {
		db = DatabaseMan.getInstance().getDB(loginName);
	}


	
	public void add(String enterCode, String empId){
		StringBuilder sql = new StringBuilder();
		sql.append("insert into recommend (enter_code, empid) values (?,?)");
		db.execSQL(sql.toString(), new Object[]{enterCode, empId});
	}

	public boolean delAll() {
		// True only if at least one row was removed; an already empty table gives false.
		int i = db.delete("recommend", null, null);
		if (i > 0)
			return true;
		else
			return false;
	}

	/**
	 * Only recommendations whose enter_code and empid match a member row are returned. Null when
	 * nothing matches, not an empty list.
	 */
	public ArrayList<RecommendData> findAll() {
		ArrayList<RecommendData> recList = null;
		RecommendData recData = null;
		StringBuilder sql = new StringBuilder();
		sql.append("select r.enter_code, r.empid, m.name, m.mobile from recommend r, member m"
				+ " where r.enter_code = m.enter_code and r.empid = m.empid");
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				recList = new ArrayList<RecommendData>();
				do {
					recData = new RecommendData();
					recData.enter_code = cursor.getString(0);
					recData.empid = cursor.getString(1);
					recData.name = cursor.getString(2);
					// the mobile column may hold several numbers separated by '|'; keep the first
					String[] mobiles = cursor.isNull(3) ? new String[0] : cursor.getString(3).split("\\|");
					// a null column gives no elements and a null mobile; otherwise the first number
					// is kept and a value with no '|' is kept whole.
					recData.mobile = mobiles.length >= 1 ? mobiles[0] : null;
					recList.add(recData);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return recList;
	}

}
