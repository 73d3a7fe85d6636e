/*
 * Stores daily attendance records and holiday calendar entries in two SQLite tables,
 * attendance_info and HOLIDAY. onCreate and onUpgrade build or rebuild the schema, and init must
 * run first to hand over the open database that every insert, query, update and delete uses
 * through the inherited sqliteDatabase field. Attendance objects are flattened into ContentValues
 * with null text fields turned into empty strings, while holiday entries are written exactly as
 * given. Queries select rows by an exact date string or an inclusive text range and return a
 * cursor already moved to its first row.
 */
package com.ralreno.onloc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.Attendance;
import com.ralreno.onloc.entry.WorkCalendar;

public class AttendanceDbAdapter extends BaseDbAdapter {
	/**
	 * _id is the AUTOINCREMENT key; updateData matches on it, and it is the first column in both
	 * attendance fetchData column lists.
	 */
	public static final String KEY_ROWID = "_id";
	/**
	 * Day key of a record, stored as text, so the equality and between lookups compare strings and
	 * order correctly only when every stored day uses the same fixed-width format.
	 */
	public static final String KEY_ATTEN_DATE = "ATTEN_DATE";
	public static final String KEY_ATTEN_RULE_SIGNIN_TIME = "ATTEN_RULE_SIGNIN_TIME";
	public static final String KEY_ATTEN_RULE_SIGNOUT_TIME = "ATTEN_RULE_SIGNOUT_TIME";
	public static final String KEY_ATTEN_SIGNIN_TIME = "ATTEN_SIGNIN_TIME";
	public static final String KEY_ATTEN_SIGNIN_LONGITUDE = "ATTEN_SIGNIN_LONGITUDE";
	public static final String KEY_ATTEN_SIGNIN_LATITUDE = "ATTEN_SIGNIN_LATITUDE";
	public static final String KEY_ATTEN_SIGNOUT_TIME = "ATTEN_SIGNOUT_TIME";
	public static final String KEY_ATTEN_SIGNOUT_LONGITUDE = "ATTEN_SIGNOUT_LONGITUDE";
	public static final String KEY_ATTEN_SIGNOUT_LATITUDE = "ATTEN_SIGNOUT_LATITUDE";
	public static final String KEY_ATTEN_SIGNIN_STATUS = "ATTEN_SIGNIN_STATUS";
	public static final String KEY_ATTEN_SIGNOUT_STATUS = "ATTEN_SIGNOUT_STATUS";
	public static final String KEY_ATTEN_SIGNIN_STATUS_DESC = "ATTEN_SIGNIN_STATUS_DESC";
	public static final String KEY_ATTEN_SIGNOUT_STATUS_DESC = "ATTEN_SIGNOUT_STATUS_DESC";
	public static final String KEY_ATTEN_SIGNIN_DESC = "ATTEN_SIGNIN_DESC";
	public static final String KEY_ATTEN_SIGNOUT_DESC = "ATTEN_SIGNOUT_DESC";
	/**
	 * ISHOLIDAY is shared by both tables: an attendance row takes it from getIsHoliday, a HOLIDAY
	 * row from getWorkType.
	 */
	public static final String KEY_ISHOLIDAY = "ISHOLIDAY";

	public static final String KEY_HOLIDAY_DATE = "HOLIDAY_DATE";
	public static final String KEY_DAY_START_TIME = "DAY_START_TIME";
	public static final String KEY_DAY_END_TIME = "DAY_END_TIME";

	public static final String DATABASE_TABLE = "attendance_info";
	public static final String DATABASE_TABLE_HOLIDAY = "HOLIDAY";
	/**
	 * Only ATTEN_DATE is declared not null, but insertData and updateData put an empty string
	 * there when getDay is null, so the constraint never rejects such a record.
	 */
	public static final String DATABASE_CREATE = "CREATE TABLE " + DATABASE_TABLE + " ("
			+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + KEY_ATTEN_DATE + " text not null,"
			+ KEY_ISHOLIDAY + " text," + KEY_ATTEN_RULE_SIGNIN_TIME + " text," + KEY_ATTEN_RULE_SIGNOUT_TIME
			+ " text," + KEY_ATTEN_SIGNIN_TIME + " text," + KEY_ATTEN_SIGNIN_LONGITUDE + " text,"
			+ KEY_ATTEN_SIGNIN_LATITUDE + " text," + KEY_ATTEN_SIGNOUT_TIME + " text,"
			+ KEY_ATTEN_SIGNOUT_LONGITUDE + " text," + KEY_ATTEN_SIGNOUT_LATITUDE + " text,"
			+ KEY_ATTEN_SIGNIN_STATUS + " text," + KEY_ATTEN_SIGNOUT_STATUS + " text,"
			+ KEY_ATTEN_SIGNIN_STATUS_DESC + " text," + KEY_ATTEN_SIGNOUT_STATUS_DESC + " text,"
			+ KEY_ATTEN_SIGNIN_DESC + " text," + KEY_ATTEN_SIGNOUT_DESC + " text);";

	/**
	 * HOLIDAY has no key or unique constraint, so inserting the same HOLIDAY_DATE twice keeps both
	 * rows; the distinct query in fetchHolidayData merges identical rows but returns differing
	 * ones separately.
	 */
	public static final String DATABASE_CREATE_HOLIDAY = "CREATE TABLE " + DATABASE_TABLE_HOLIDAY + " ("
			+ KEY_HOLIDAY_DATE + " text," + KEY_ISHOLIDAY + " text," + KEY_DAY_START_TIME + " text,"
			+ KEY_DAY_END_TIME + " text);";

	@Override
    public void onCreate(SQLiteDatabase db) {
		// Any SQL error here, such as a table that already exists, is only logged, so the caller
		// gets no exception.
		try {
			db.execSQL(DATABASE_CREATE);
			db.execSQL(DATABASE_CREATE_HOLIDAY);
		} catch (Exception e) {
			Log.v("TAG", "表已经存在");
		}
	}

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops both tables and rebuilds them, so every stored attendance and holiday row is lost
		// on any version change; oldVersion and newVersion are not consulted.
		db.execSQL("DROP TABLE IF EXISTS " + AttendanceDbAdapter.DATABASE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + AttendanceDbAdapter.DATABASE_TABLE_HOLIDAY);
		onCreate(db);
	}

	@Override
    public void init(SQLiteDatabase db) {
		// Must run before any other method here; until then sqliteDatabase is null and each data
		// call would throw a NullPointerException.
		sqliteDatabase = db;
	}

	public long insertData(Attendance atten) {
		ContentValues initialValues = new ContentValues();

		// Null text fields are replaced with empty strings so the columns hold '' rather than
		// NULL; for example a record with no sign-out yet stores ATTEN_SIGNOUT_TIME as ''.
		initialValues.put(KEY_ATTEN_DATE, atten.getDay() == null ? "" : atten.getDay());
		initialValues.put(KEY_ISHOLIDAY, StringUtil.repNull(atten.getIsHoliday()));
		initialValues.put(KEY_ATTEN_RULE_SIGNIN_TIME, atten.getAttenRuleSigninTime() == null ? "" : atten
				.getAttenRuleSigninTime());
		initialValues.put(KEY_ATTEN_RULE_SIGNOUT_TIME, atten.getAttenRuleSignoutTime() == null ? "" : atten
				.getAttenRuleSignoutTime());
		initialValues.put(KEY_ATTEN_SIGNIN_TIME, atten.getAttenSigninTime() == null ? "" : atten.getAttenSigninTime());
		initialValues.put(KEY_ATTEN_SIGNIN_LONGITUDE, StringUtil.repNull(atten.getAttenSigninLongitude()));
		initialValues.put(KEY_ATTEN_SIGNIN_LATITUDE, StringUtil.repNull(atten.getAttenSigninLatitude()));
		initialValues.put(KEY_ATTEN_SIGNOUT_TIME, atten.getAttenSignoutTime() == null ? "" : atten
				.getAttenSignoutTime());
		initialValues.put(KEY_ATTEN_SIGNOUT_LONGITUDE, StringUtil.repNull(atten.getAttenSignoutLongitude()));
		initialValues.put(KEY_ATTEN_SIGNOUT_LATITUDE, StringUtil.repNull(atten.getAttenSignoutLatitude()));
		initialValues.put(KEY_ATTEN_SIGNIN_STATUS, atten.getAttenSigninStatus() == null ? "" : atten
				.getAttenSigninStatus());
		initialValues.put(KEY_ATTEN_SIGNOUT_STATUS, atten.getAttenSignoutStatus() == null ? "" : atten
				.getAttenSignoutStatus());
		initialValues.put(KEY_ATTEN_SIGNIN_STATUS_DESC, atten.getAttenSigninStatusDesc() == null ? "" : atten
				.getAttenSigninStatusDesc());
		initialValues.put(KEY_ATTEN_SIGNOUT_STATUS_DESC, atten.getAttenSignoutStatusDesc() == null ? "" : atten
				.getAttenSignoutStatusDesc());
		initialValues.put(KEY_ATTEN_SIGNIN_DESC, atten.getAttenSigninDesc() == null ? "" : atten.getAttenSigninDesc());
		initialValues.put(KEY_ATTEN_SIGNOUT_DESC, atten.getAttenSignoutDesc() == null ? "" : atten
				.getAttenSignoutDesc());

		// insert returns the new _id, or -1 if the row could not be written; no check is made for
		// an existing record of the same day, so calling this twice for one day stores two rows.
		return sqliteDatabase.insert(DATABASE_TABLE, null, initialValues);
	}

	// 节假日 dateName
	public long insertHolidayData(WorkCalendar.Exception dateName) {
		ContentValues initialValues = new ContentValues();
		// Values are put as returned, so a null getter result is stored as SQL NULL here, unlike
		// in insertData.
		initialValues.put(KEY_HOLIDAY_DATE, dateName.getHoliday());
		initialValues.put(KEY_ISHOLIDAY, dateName.getWorkType());
		initialValues.put(KEY_DAY_START_TIME, dateName.getDayStartTime());
		initialValues.put(KEY_DAY_END_TIME, dateName.getDayEndTime());
		return sqliteDatabase.insert(DATABASE_TABLE_HOLIDAY, null, initialValues);
	}

	public boolean deleteHolidayData() {
		// A null where clause deletes every holiday row; the result is false when the table was
		// already empty.
		return sqliteDatabase.delete(DATABASE_TABLE_HOLIDAY, null, null) > 0;
	}

	public Cursor fetchData(String theDate) {

		// The distinct flag cannot merge rows here, since _id is unique and among the selected
		// columns; String.valueOf turns a null theDate into the text "null", which then has to
		// match literally.
		Cursor mCursor = sqliteDatabase.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_ATTEN_DATE,
				KEY_ATTEN_RULE_SIGNIN_TIME, KEY_ATTEN_RULE_SIGNOUT_TIME, KEY_ATTEN_SIGNIN_TIME, KEY_ATTEN_SIGNOUT_TIME,
				KEY_ATTEN_SIGNIN_STATUS, KEY_ATTEN_SIGNOUT_STATUS, KEY_ATTEN_SIGNIN_STATUS_DESC,
				KEY_ATTEN_SIGNOUT_STATUS_DESC, KEY_ATTEN_SIGNIN_DESC, KEY_ATTEN_SIGNOUT_DESC,
				KEY_ATTEN_SIGNIN_LONGITUDE, KEY_ATTEN_SIGNIN_LATITUDE, KEY_ATTEN_SIGNOUT_LONGITUDE,
				KEY_ATTEN_SIGNOUT_LATITUDE, KEY_ISHOLIDAY }, KEY_ATTEN_DATE + "=?",
				new String[] { String.valueOf(theDate) }, null, null, null, null);

		if (mCursor != null) {
			// moveToFirst places the cursor on the first match; with no match it returns false and
			// the cursor is empty, so callers should check the count before reading columns.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// 返回某一段时间的数据
	public Cursor fetchData(String before, String now) {

		// between is inclusive at both ends and compares text: with bounds "01" and "10", a stored
		// "05" matches but "5" does not, because "5" sorts after "10".
		Cursor mCursor = sqliteDatabase.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_ATTEN_DATE,
				KEY_ATTEN_RULE_SIGNIN_TIME, KEY_ATTEN_RULE_SIGNOUT_TIME, KEY_ATTEN_SIGNIN_TIME, KEY_ATTEN_SIGNOUT_TIME,
				KEY_ATTEN_SIGNIN_STATUS, KEY_ATTEN_SIGNOUT_STATUS, KEY_ATTEN_SIGNIN_STATUS_DESC,
				KEY_ATTEN_SIGNOUT_STATUS_DESC, KEY_ATTEN_SIGNIN_DESC, KEY_ATTEN_SIGNOUT_DESC,
				KEY_ATTEN_SIGNIN_LONGITUDE, KEY_ATTEN_SIGNIN_LATITUDE, KEY_ATTEN_SIGNOUT_LONGITUDE,
				KEY_ATTEN_SIGNOUT_LATITUDE, KEY_ISHOLIDAY }, KEY_ATTEN_DATE + " between ? and ?",
				new String[] { String.valueOf(before), String.valueOf(now) }, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// 查询节假日 是否补班
	public Cursor fetchHolidayData(String theDate) {

		// Selects the HOLIDAY columns for one exact HOLIDAY_DATE string; the cursor is empty when
		// that day has no entry.
		Cursor mCursor = sqliteDatabase.query(true, DATABASE_TABLE_HOLIDAY, new String[] { KEY_HOLIDAY_DATE,
				KEY_ISHOLIDAY, KEY_DAY_START_TIME, KEY_DAY_END_TIME }, KEY_HOLIDAY_DATE + "=?",
				new String[] { String.valueOf(theDate) }, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Update the attendance record with the given rowId
	 * 
	 * @param rowId
	 *            id of the record to update
	 * @param atten
	 *            new values of the record
	 * @return true if the record was successfully updated, false otherwise
	 */
	public boolean updateData(long rowId, Attendance atten) {
		// rowId is a long, so concatenating it into the clause needs no argument binding.
		String where = KEY_ROWID + "=" + rowId;

		ContentValues args = new ContentValues();
		// Every column is rewritten, ATTEN_DATE included, so the passed Attendance must carry the
		// full record rather than only the changed fields; null fields become ''.
		args.put(KEY_ATTEN_DATE, atten.getDay() == null ? "" : atten.getDay());
		args.put(KEY_ISHOLIDAY, StringUtil.repNull(atten.getIsHoliday()));
		args.put(KEY_ATTEN_RULE_SIGNIN_TIME, atten.getAttenRuleSigninTime() == null ? "" : atten
				.getAttenRuleSigninTime());
		args.put(KEY_ATTEN_RULE_SIGNOUT_TIME, atten.getAttenRuleSignoutTime() == null ? "" : atten
				.getAttenRuleSignoutTime());
		args.put(KEY_ATTEN_SIGNIN_TIME, atten.getAttenSigninTime() == null ? "" : atten.getAttenSigninTime());
		args.put(KEY_ATTEN_SIGNIN_LONGITUDE, StringUtil.repNull(atten.getAttenSigninLongitude()));
		args.put(KEY_ATTEN_SIGNIN_LATITUDE, StringUtil.repNull(atten.getAttenSigninLatitude()));
		args.put(KEY_ATTEN_SIGNOUT_TIME, atten.getAttenSignoutTime() == null ? "" : atten.getAttenSignoutTime());
		args.put(KEY_ATTEN_SIGNOUT_LONGITUDE, StringUtil.repNull(atten.getAttenSignoutLongitude()));
		args.put(KEY_ATTEN_SIGNOUT_LATITUDE, StringUtil.repNull(atten.getAttenSignoutLatitude()));
		args.put(KEY_ATTEN_SIGNIN_STATUS, atten.getAttenSigninStatus() == null ? "" : atten.getAttenSigninStatus());
		args.put(KEY_ATTEN_SIGNOUT_STATUS, atten.getAttenSignoutStatus() == null ? "" : atten.getAttenSignoutStatus());
		args.put(KEY_ATTEN_SIGNIN_STATUS_DESC, atten.getAttenSigninStatusDesc() == null ? "" : atten
				.getAttenSigninStatusDesc());
		args.put(KEY_ATTEN_SIGNOUT_STATUS_DESC, atten.getAttenSignoutStatusDesc() == null ? "" : atten
				.getAttenSignoutStatusDesc());
		args.put(KEY_ATTEN_SIGNIN_DESC, atten.getAttenSigninDesc() == null ? "" : atten.getAttenSigninDesc());
		args.put(KEY_ATTEN_SIGNOUT_DESC, atten.getAttenSignoutDesc() == null ? "" : atten.getAttenSignoutDesc());

		// update returns the number of rows changed; a rowId with no row gives 0 and so false.
		return sqliteDatabase.update(DATABASE_TABLE, args, where, null) > 0;
	}

	/**
	 * Delete the attendance records of the given date
	 * 
	 * @param theDate
	 *            date of the records to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteData(String theDate) {
		String where = KEY_ATTEN_DATE + "=?";

		// Removes every attendance row of that day, not just one; the result is true if at least
		// one row was deleted.
		return sqliteDatabase.delete(DATABASE_TABLE, where, new String[] { String.valueOf(theDate) }) > 0;
	}
}
