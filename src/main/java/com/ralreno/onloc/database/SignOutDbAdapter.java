/*
 * Stores attendance rules in one SIGNOUT table, mapping each AttendanceRule field to a text
 * column. init supplies the database used by insertData, deleteData, fetchAllData and updateData,
 * so it has to run before them. Rows are addressed by the autoincrement _id, which insertData
 * returns.
 */
package com.ralreno.onloc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.entry.AttendanceRule;

public class SignOutDbAdapter extends BaseDbAdapter {
	
	private static final String KEY_ROWID = "_id";

	private static final String RULELD = "RULEID";
	private static final String RULENAME = "RULENAME";
	private static final String SCHEDULEID = "SCHEDULEID";
	private static final String SCHEDULENAME = "SCHEDULENAME";
	private static final String ISOVERDAY = "ISOVERDAY";
	private static final String DAYSTARTTIME = "DAYSTARTTIME";
	private static final String DAYENDTIME = "DAYENDTIME";

	public static final String DATABASE_TABLE = "SIGNOUT";
	/**
	 * Has no IF NOT EXISTS, so creating over an existing table throws; onCreate catches that and
	 * logs it.
	 */
	public static final String DATABASE_CREATE = "CREATE TABLE " + DATABASE_TABLE +" ("+KEY_ROWID+" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ RULELD + " text not null,"+ RULENAME 
			+ " text,"+SCHEDULEID+ " text,"+ SCHEDULENAME+ " text,"+ISOVERDAY+ " text,"+DAYSTARTTIME+" text,"+DAYENDTIME+" text);";



	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(DATABASE_CREATE);
		} catch (Exception e) {
			Log.v("TAG", "表已经存在");
		}
	}

	/**
	 * Drops the table with all stored rules before recreating it.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		onCreate(db);
	}
	
	public void init(SQLiteDatabase sqliteDatabase) {
		this.sqliteDatabase = sqliteDatabase;
	}
	

	public SignOutDbAdapter() {

	}


	public long insertData(AttendanceRule attendanceRule) {
		System.out.println("插入规则数据");
		ContentValues contentValues = new ContentValues();
		contentValues.put(RULELD, attendanceRule.getRuleId());
		contentValues.put(RULENAME, attendanceRule.getRuleName());
		contentValues.put(SCHEDULEID, attendanceRule.getScheduleId());
		contentValues.put(SCHEDULENAME, attendanceRule.getScheduleName());
		contentValues.put(ISOVERDAY, attendanceRule.getIsOverDay());
		contentValues.put(DAYSTARTTIME, attendanceRule.getDayStartTime());
		contentValues.put(DAYENDTIME, attendanceRule.getDayEndTime());
		return sqliteDatabase.insert(DATABASE_TABLE, null, contentValues);
	}

	public boolean deleteData(long rowId) {
		// rowId is a long, so concatenating it gives a plain numeric clause such as _id=7. Returns
		// true if a row was removed.
		String where = KEY_ROWID + "=" + rowId;
		return sqliteDatabase.delete(DATABASE_TABLE, where, null) > 0;
	}

	/**
	 * Returns the cursor already moved to its first row. On an empty table moveToFirst returns
	 * false and the cursor has no current row. The caller owns the cursor and must close it.
	 */
	public Cursor fetchAllData() {
		String[] columns = new String[] { KEY_ROWID, RULELD, RULENAME, SCHEDULEID,SCHEDULENAME,ISOVERDAY,DAYSTARTTIME,DAYENDTIME };
		Cursor cursor = sqliteDatabase.query(true, DATABASE_TABLE, columns,
				null, null, null, null, null, null);

		if (cursor != null) {

			cursor.moveToFirst();
		}
		return cursor;
	}


	public boolean updateData(AttendanceRule attendanceRule) {
		System.out.println("更新规则数据");
		ContentValues contentValues = new ContentValues();
		contentValues.put(RULELD, attendanceRule.getRuleId());
		contentValues.put(RULENAME, attendanceRule.getRuleName());
		contentValues.put(SCHEDULEID, attendanceRule.getScheduleId());
		contentValues.put(SCHEDULENAME, attendanceRule.getScheduleName());
		contentValues.put(ISOVERDAY, attendanceRule.getIsOverDay());
		contentValues.put(DAYSTARTTIME, attendanceRule.getDayStartTime());
		contentValues.put(DAYENDTIME, attendanceRule.getDayEndTime());
		// With a null where clause, the new values overwrite every row in SIGNOUT, and the result
		// is true whenever the table has at least one row.
		return sqliteDatabase.update(DATABASE_TABLE, contentValues, null,null) > 0;
	}

}
