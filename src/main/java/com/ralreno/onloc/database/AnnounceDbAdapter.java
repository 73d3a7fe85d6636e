/*
 * Stores announcements in one SQLite table, whose column names and CREATE statement are built from
 * the string constants. insertAnnounce writes one row from an Announce, fetchAll reads the rows
 * with the latest start time first, and del empties the table. Each of them uses sqliteDatabase,
 * which init sets, so init must run before any of them. onUpgrade drops the table and recreates
 * it, discarding the stored rows.
 */
package com.ralreno.onloc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.entry.Announce;

public class AnnounceDbAdapter extends BaseDbAdapter {
  
    public static final String BULL_ID = "_id";
    public static final String BULL_NUMBER = "bull_number";
    public static final String BULL_TITLE = "bull_title";
    public static final String BULL_CONTENT = "bull_content";
    public static final String BULL_STARTTIME = "bull_start_time";
    public static final String BULL_ENDTIME = "bull_end_time";
    public static final String BULL_ACCESSORYNAME = "bull_accessory_name";
    public static final String BULL_ACCESSORYURL_NET = "bull_accessory_url_net";
    public static final String BULL_ACCESSORYURL_LOCAL = "bull_accessory_url_local";
    public static final String BULL_ACCESSORYTYPE = "bull_accessory_type";

    public static final String DATABASE_TABLE = "BULLETIN";

    /**
     * Every column except the autoincrementing _id is text.
     */
    public static final String DATABASE_CREATE = "CREATE TABLE "
    		+ DATABASE_TABLE
    		+ "("
    		+ BULL_ID
    		+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
    		+ BULL_NUMBER +" text,"
    		+ BULL_STARTTIME +" text,"
    		+ BULL_ENDTIME +" text,"
    		+ BULL_TITLE +" text,"
    		+ BULL_CONTENT +" text,"
    		+ BULL_ACCESSORYNAME +" text,"
    		+ BULL_ACCESSORYURL_NET +" text,"
    		+ BULL_ACCESSORYURL_LOCAL +" text,"
    		+ BULL_ACCESSORYTYPE +" text);";

    @Override
	void onCreate(SQLiteDatabase db) {
		try {
			// The statement has no IF NOT EXISTS, so if the table already exists execSQL throws,
			// and the catch only logs it.
			db.execSQL(DATABASE_CREATE);
		} catch (Exception e) {
			Log.v("TAG", "表已经存在");
		}
	}

    @Override
	void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		onCreate(db);
	}

    @Override
	void init(SQLiteDatabase db) {
    	sqliteDatabase = db;
	}

    public long insertAnnounce(Announce announce) {
      	ContentValues values = new ContentValues();
        // Null fields are stored as empty strings, so rows written here never hold NULL.
        values.put(BULL_NUMBER, (announce.getNumber() == null ? "" : announce.getNumber()));
        values.put(BULL_TITLE, (announce.getTitle() == null ? "" : announce.getTitle()));
        values.put(BULL_CONTENT, (announce.getContent() == null ? "" : announce.getContent()));
        values.put(BULL_STARTTIME, (announce.getStartTime() == null ? "" : announce.getStartTime()));
        values.put(BULL_ENDTIME, (announce.getEndTime() == null ? "" : announce.getEndTime()));
        values.put(BULL_ACCESSORYNAME,(announce.getAccessoryName() == null ? "" : announce.getAccessoryName()));
        values.put(BULL_ACCESSORYURL_NET,(announce.getAccessoryUrl() == null ? "" : announce.getAccessoryUrl()));
        values.put(BULL_ACCESSORYURL_LOCAL,(announce.getAccessoryUrl_local() == null ? "" : announce.getAccessoryUrl_local()));
        values.put(BULL_ACCESSORYTYPE,(announce.getFileType() == null ? "" : announce.getFileType()));
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return sqliteDatabase.insert(DATABASE_TABLE, null, values);
    }
    
    public Cursor fetchAll() {
        // _id is left out of the columns, so the cursor has no _id column, and with distinct set
        // to true, rows that are identical in every listed column come back as one.
        String[] columns = new String[] {
        		BULL_NUMBER,
        		BULL_STARTTIME,
        		BULL_ENDTIME,
        		BULL_TITLE,
        		BULL_CONTENT,
        		BULL_ACCESSORYNAME,
        		BULL_ACCESSORYURL_NET,
        		BULL_ACCESSORYURL_LOCAL,
        		BULL_ACCESSORYTYPE };
        Cursor mCursor = sqliteDatabase.query(true, DATABASE_TABLE,
				columns, null, null, null, null, BULL_STARTTIME + " desc", null);
		if (mCursor != null) {
			// The cursor is returned positioned on its first row, or unpositioned if the table is
			// empty, and the caller must close it.
			mCursor.moveToFirst();
		}
		return mCursor;
    }
    
    
	/**
	 * 删除数据
	 * @return
	 */
    public boolean del(){
        // Returns true only if at least one row was removed, so an already empty table gives
        // false.
        return sqliteDatabase.delete(DATABASE_TABLE, null, null)>0;
    }
}
