/*
 * Caches attendance result entries in one SQLite table, attendancequery_info. init must first
 * supply the open database kept in the inherited sqliteDatabase field, and onCreate and onUpgrade
 * create or rebuild the table. insertData and updateData turn each null field of an
 * AttendanceResultSearch into an empty string. The fetchData overloads select all columns by exact
 * SIGN_TIME, by SIGN_TIME with schedule and sign type, by an inclusive SIGN_TIME range, or with no
 * filter, always ordered by SIGN_TIME and returned already moved to the first row.
 */
package com.ralreno.onloc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.entry.AttendanceResultSearch;

public class AttendanceQueryDbAdapter extends BaseDbAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_RULE_NAME = "RULE_NAME";// 考勤组名称
	public static final String KEY_SIGN_TIME = "SIGN_TIME";// 排班时间
	public static final String KEY_SCHEDULE_NAME = "SCHEDULE_NAME";// 班次名称
	public static final String KEY_ATTEN_DAY_START_TIME = "ATTEN_DAY_START_TIME";// 上下班时间点
	public static final String KEY_ATTEN_DAY_END_TIME = "ATTEN_DAY_END_TIME";
	public static final String KEY_ATTEN_SIGN_TYPE = "ATTEN_SIGN_TYPE";// 签到类型
	public static final String KEY_ATTEN_SIGN_STATUS = "ATTEN_SIGN_STATUS";// 签到结果
	public static final String KEY_ISAREA = "ATTEN_ISAREA";// 是否自定义区域
	public static final String KEY_ATTEN_LOCATION_DESCRIPTION = "ATTEN_LOCATION_DESCRIPTION";// 地址
	public static final String KEY_ATTEN_ADDTIME = "ATTEN_ADDTIME";// 打卡时间点
	

	public static final String DATABASE_TABLE = "attendancequery_info";
	/**
	 * SIGN_TIME is the only not-null column, but insertData stores '' for a null getSignTime, so
	 * the constraint is never hit from this class.
	 */
	public static final String DATABASE_CREATE = "CREATE TABLE " + DATABASE_TABLE + " ("
			+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + KEY_RULE_NAME + " text ," + KEY_SIGN_TIME
			+ " text not null,"
			+ KEY_SCHEDULE_NAME + " text," + KEY_ATTEN_DAY_START_TIME + " text,"
			+ KEY_ATTEN_DAY_END_TIME + " text," + KEY_ATTEN_SIGN_TYPE + " text," + KEY_ATTEN_SIGN_STATUS + " text,"
			+ KEY_ISAREA + " text,"+KEY_ATTEN_LOCATION_DESCRIPTION + " text,"
			+ KEY_ATTEN_ADDTIME + " text" + ");";

	@Override
    void onCreate(SQLiteDatabase db) {
		// Errors from the CREATE statement are logged and swallowed, so calling onCreate on an
		// existing table leaves it and its rows unchanged.
		try {
			db.execSQL(DATABASE_CREATE);
		} catch (Exception e) {
			Log.v("TAG", "表已经存在");
		}
	}

	@Override
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table discards every cached row on any version change; the version numbers
		// are ignored.
		db.execSQL("DROP TABLE IF EXISTS " + AttendanceQueryDbAdapter.DATABASE_TABLE);
		onCreate(db);
	}

	@Override
    void init(SQLiteDatabase db) {
		// Required before any data method; sqliteDatabase stays null until then.
		sqliteDatabase = db;
	}

	public long insertData(AttendanceResultSearch search) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_RULE_NAME, search.getRuleName() == null ? "" : search.getRuleName());
		initialValues.put(KEY_SIGN_TIME, search.getSignTime() == null ? "" : search.getSignTime());
		initialValues.put(KEY_SCHEDULE_NAME, search.getScheduleName() == null ? "" : search.getScheduleName());
		initialValues.put(KEY_ATTEN_DAY_START_TIME, search.getDayStartTime() == null ? "" : search.getDayStartTime());
		initialValues.put(KEY_ATTEN_DAY_END_TIME, search.getDayEndTime() == null ? "" : search.getDayEndTime());
		initialValues.put(KEY_ATTEN_SIGN_TYPE, search.getSignType() == null ? "" : search.getSignType());
		initialValues.put(KEY_ATTEN_SIGN_STATUS, search.getSignStatus() == null ? "" : search.getSignStatus());
		initialValues.put(KEY_ISAREA, search.getIsArea() == null ? "" : search.getIsArea());
		initialValues.put(KEY_ATTEN_LOCATION_DESCRIPTION, search.getLocationDescription() == null ? "" : search.getLocationDescription());
		initialValues.put(KEY_ATTEN_ADDTIME, search.getAddTime() == null ? "" : search.getAddTime());

		// Returns the new _id, or -1 on failure; no existing row is checked, so repeated inserts
		// of one entry store duplicates.
		return sqliteDatabase.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteData() {
		// With no where clause the whole table is cleared; the result is false if it was already
		// empty.
		return sqliteDatabase.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * 删除某一排班时间的数据
	 * @param st
	 * @return 是否删除了数据
	 */
	public boolean deleteData(String st) {
		String where = KEY_SIGN_TIME + "=?";

		// Deletes all rows whose SIGN_TIME equals st exactly; a null st is bound as the text
		// "null".
		return sqliteDatabase.delete(DATABASE_TABLE, where, new String[] { String.valueOf(st) }) > 0;
	}
	/**
	 * Update the record with the given rowId
	 * 
	 * @param rowId
	 *            id of the record to update
	 * @param search
	 *            new values of the record
	 * @return true if the record was successfully updated, false otherwise
	 */
	public boolean updateData(long rowId, AttendanceResultSearch search) {
		// Every column, SIGN_TIME included, is overwritten; the result is false when no row has
		// this _id.
		String where = KEY_ROWID + "=" + rowId;

		ContentValues args = new ContentValues();
		args.put(KEY_RULE_NAME, search.getRuleName() == null ? "" : search.getRuleName());
		args.put(KEY_SIGN_TIME, search.getSignTime() == null ? "" : search.getSignTime());
		args.put(KEY_SCHEDULE_NAME, search.getScheduleName() == null ? "" : search.getScheduleName());
		args.put(KEY_ATTEN_DAY_START_TIME, search.getDayStartTime() == null ? "" : search.getDayStartTime());
		args.put(KEY_ATTEN_DAY_END_TIME, search.getDayEndTime() == null ? "" : search.getDayEndTime());
		args.put(KEY_ATTEN_SIGN_TYPE, search.getSignType() == null ? "" : search.getSignType());
		args.put(KEY_ATTEN_SIGN_STATUS, search.getSignStatus() == null ? "" : search.getSignStatus());
		args.put(KEY_ISAREA, search.getIsArea() == null ? "" : search.getIsArea());
		args.put(KEY_ATTEN_LOCATION_DESCRIPTION, search.getLocationDescription() == null ? "" : search.getLocationDescription());
		args.put(KEY_ATTEN_ADDTIME, search.getAddTime() == null ? "" : search.getAddTime());
		return sqliteDatabase.update(DATABASE_TABLE, args, where, null) > 0;
	}

	/**
	 * 查询某年某月某一天的数据
	 * @param dateTime
	 */
	public Cursor fetchData(String dateTime) {
		String where = KEY_SIGN_TIME + "=?";
		
		// A null column list selects all columns, _id included, so the distinct flag never merges
		// rows; ordering by SIGN_TIME is ascending text order.
		Cursor mCursor = sqliteDatabase.query(true, DATABASE_TABLE, null, 
												where, new String[] { String.valueOf(dateTime) }, 
												null, null, KEY_SIGN_TIME, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * 查询某一天某班次某签到类型的数据
	 * @param dateTime
	 * @param scheduleName
	 * @param signType
	 */
	public Cursor fetchData(String dateTime, String scheduleName, String signType) {
		// All three values must match exactly; a row stored with SCHEDULE_NAME '' matches only an
		// empty scheduleName, since a null one is bound as "null".
		String where = KEY_SIGN_TIME + "=? and "
										   + KEY_SCHEDULE_NAME + "=? and "
										   + KEY_ATTEN_SIGN_TYPE + "=?";

		Cursor mCursor = sqliteDatabase.query(true, DATABASE_TABLE, null, 
												where, new String[] { String.valueOf(dateTime),
														String.valueOf(scheduleName), String.valueOf(signType) }, 
												null, null, KEY_SIGN_TIME, null);

		if (mCursor != null) {
			// With no matching row moveToFirst returns false and the cursor is empty, so callers
			// must check before reading columns.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * 查询 某一段时间  的数据
	 * @param before
	 * @param now
	 */
	public Cursor fetchData(String before, String now) {
		// Inclusive on both ends and compared as text, so the range is correct only when all
		// SIGN_TIME values share one fixed-width format.
		String where = KEY_SIGN_TIME + " between ? and ?";
		
		Cursor mCursor = sqliteDatabase.query(true, DATABASE_TABLE, null, 
											  where, new String[] { String.valueOf(before), String.valueOf(now) }, 
											  null, null, KEY_SIGN_TIME, null);
		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 *得到所有数据
	 */
	public Cursor fetchData() {

		// All rows and columns in ascending SIGN_TIME order; an empty table yields an empty
		// cursor.
		Cursor mCursor = sqliteDatabase.query(true, DATABASE_TABLE, null, null, null, null, null, KEY_SIGN_TIME, null);
		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	

}
