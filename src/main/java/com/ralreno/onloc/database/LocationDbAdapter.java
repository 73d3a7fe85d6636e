/*
 * Stores and reads two SQLite tables: one of reported position records (coordinates, location
 * type, status, app version and startup time) and one of cell-tower identifiers with a request
 * counter. onCreate builds both tables from the CREATE strings, and onUpgrade drops both and
 * rebuilds them. init stores the database handle that every insert, delete, query and update below
 * then uses. Rows move in through LocationInfo getters; the paging query turns rows back into
 * LocationInfo objects through cursor2bean, while the other fetch methods hand back open cursors.
 */
package com.ralreno.onloc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.entry.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationDbAdapter extends BaseDbAdapter{
	public static final String TABLE_WUP = "WUP_IF_LOG";
	/**
	 * Row-id column name used by both tables, so the by-id deletes and update build the same kind
	 * of where clause for either table.
	 */
	public static final String KEY_ROWID = "_ID";
	public static final String KEY_LONGITUDE = "LONGITUDE";
	public static final String KEY_LATITUDE = "LATITUDE";
	public static final String KEY_LOC_TYPE = "LOC_TYPE";
	public static final String KEY_MOBILE_STATUS = "MOBILE_STATUS";
	/**
	 * Shared by both tables; both insert methods fill it from the submit time.
	 */
	public static final String KEY_LOC_TIME = "LOC_TIME";
	public static final String KEY_LOCATION_STATUS = "LOCATION_STATUS";
	public static final String KEY_LOCATION_STATUS_ERRORDESC = "LOCATION_STATUS_ERRORDESC";
	public static final String KEY_APP_VERSION = "APP_VERSION";
	public static final String KEY_APP_STARTUP_TIME = "APP_STARTUP_TIME";
	
	public static final String TABLE_GSMCELL = "GSMCELL_IF_LOG";
	public static final String KEY_CID = "CID";
	public static final String KEY_LAC = "LAC";
	public static final String KEY_MCC = "MCC";
	public static final String KEY_MNC = "MNC";
	public static final String KEY_REQUEST_TIMES = "REQUEST_TIMES";
	/**
	 * 数据库创建SQL
	 */
	public static final String CREATE_TABLE_WUP = "CREATE TABLE "+ TABLE_WUP + " (" +
			KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
			KEY_LONGITUDE + " text," +
			KEY_LATITUDE + " text," +
			KEY_LOC_TYPE + " text," +
			KEY_MOBILE_STATUS + " text," +
			KEY_LOCATION_STATUS + " text," +
			KEY_LOCATION_STATUS_ERRORDESC + " text," +
			KEY_APP_VERSION + " text," +
			KEY_APP_STARTUP_TIME + " text," +
			KEY_LOC_TIME + " text);";
	public static final String CREATE_TABLE_GSMCELL="CREATE TABLE "+TABLE_GSMCELL + " (" +
			KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
			KEY_CID + " text," +
			KEY_LAC + " text," +
			KEY_MCC + " text," +
			KEY_MNC + " text," +
			KEY_LOC_TIME + " text," +
			KEY_REQUEST_TIMES + " text);";

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try{
			db.execSQL(CREATE_TABLE_WUP);
			db.execSQL(CREATE_TABLE_GSMCELL); 
			
		}catch(Exception ex){
			Log.v("TAG", "表已经存在");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables, so all stored rows are lost before onCreate
		// rebuilds them empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WUP);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GSMCELL);
		onCreate(db);
		
	}

	@Override
	public void init(SQLiteDatabase mSQLiteDatabase) {
		// Keeps the handle passed in; the methods below run their SQL on this field.
		this.sqliteDatabase = mSQLiteDatabase;
		
	}
	/**
	 * 插入手机基站位置数据
	 */
	public long insertGSMCELL(LocationInfo locInfo){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CID, locInfo.getCid());
		initialValues.put(KEY_LAC, locInfo.getLac());
		initialValues.put(KEY_MCC, locInfo.getMcc());
		initialValues.put(KEY_MNC, locInfo.getMnc());
		initialValues.put(KEY_LOC_TIME, locInfo.getSubmitTime());
		initialValues.put(KEY_REQUEST_TIMES, locInfo.getRequestLocationTimes());
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return sqliteDatabase.insert(TABLE_GSMCELL, null, initialValues);
	}
	
	/**
	 * 插入上报位置数据
	 */
	public long insertWUP(LocationInfo locInfo){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_LONGITUDE, locInfo.getLongitude());
		initialValues.put(KEY_LATITUDE, locInfo.getLatitude());
		initialValues.put(KEY_LOC_TYPE, locInfo.getType());
		initialValues.put(KEY_MOBILE_STATUS, locInfo.getMobileStatus());
		initialValues.put(KEY_LOC_TIME, locInfo.getSubmitTime());
		initialValues.put(KEY_LOCATION_STATUS, locInfo.getLocationStatus());
		initialValues.put(KEY_LOCATION_STATUS_ERRORDESC, locInfo.getLocationStatusErrorDesc());
		initialValues.put(KEY_APP_VERSION, locInfo.getAppVersion());
		initialValues.put(KEY_APP_STARTUP_TIME, locInfo.getAppStartupTime());
		return sqliteDatabase.insert(TABLE_WUP, null, initialValues);
	}


	
	/**
	 * 删除手机基站位置数据
	 */
	public boolean deleteGSMCELL(long rowId){
		// The id is concatenated into the clause, for example rowId 7 gives "_ID=7".
		String where =KEY_ROWID + "=" + rowId;
		// True only when at least one row was removed; an id with no row gives false.
		return sqliteDatabase.delete(TABLE_GSMCELL, where, null) > 0;
	}
	
	/**
	 * 删除上报位置信息 
	 */
	public boolean deleteWUP(long rowId){
		String where = KEY_ROWID + "=" + rowId;
		return sqliteDatabase.delete(TABLE_WUP, where, null) > 0;
	}


	/**
	 * 查询手机基站位置数据
	 */
	public Cursor fetchGSMCELL(){
		String[] sqlTables={KEY_ROWID,KEY_CID,KEY_LAC,KEY_MCC,KEY_MNC,KEY_LOC_TIME,KEY_REQUEST_TIMES};
		// The distinct flag has no effect on results here, since the projection includes the
		// unique row id.
		Cursor c = sqliteDatabase.query(true, TABLE_GSMCELL, sqlTables, 
				null,null, null, null, null, null);
		if(c!=null){
			// Positions the cursor on the first row for the caller; on an empty table this returns
			// false and the cursor is still returned, so callers must check the row count and
			// close it themselves.
			c.moveToFirst();
		}
		return c;
	}
	/**
	 * 查询上报位置信息 
	 */
	public Cursor fetchWUP(){
		String[] sqlTables={KEY_ROWID,KEY_LONGITUDE,KEY_LATITUDE,KEY_LOC_TYPE,KEY_MOBILE_STATUS
				,KEY_LOC_TIME,KEY_LOCATION_STATUS,KEY_LOCATION_STATUS_ERRORDESC,KEY_APP_VERSION,KEY_APP_STARTUP_TIME};
		Cursor c= sqliteDatabase.query(true, TABLE_WUP, sqlTables, 
				null, null, null, null, null, null);
		if(c!=null){
			c.moveToFirst();
		}
		return c;
	}
	
	
	/**
	 * 更新手机基站位置信息
	 */
	public boolean updateGSMCELL(long rowId, LocationInfo locInfo){
		String where = KEY_ROWID + "=" + rowId;
		ContentValues initialValues = new ContentValues();
		// Only the request counter is written; the tower identifiers and time stay as inserted.
		initialValues.put(KEY_REQUEST_TIMES, locInfo.getRequestLocationTimes());
		return sqliteDatabase.update(TABLE_GSMCELL, initialValues, where, null) > 0;
	}
	/**
	 * 分页查询上报位置信息，参数直接作为 LIMIT 的偏移量和条数
	 */
	public List<LocationInfo> fetchWUPPaging(int page, int rows){
		List<LocationInfo> infos = new ArrayList<LocationInfo>();
		String[] sqlTables={KEY_ROWID,KEY_LONGITUDE,KEY_LATITUDE,KEY_LOC_TYPE,KEY_MOBILE_STATUS
				,KEY_LOC_TIME,KEY_LOCATION_STATUS,KEY_LOCATION_STATUS_ERRORDESC,KEY_APP_VERSION,KEY_APP_STARTUP_TIME};
		
		Cursor c= sqliteDatabase.query(true, TABLE_WUP, sqlTables, 
				null, null, null, null, KEY_ROWID+" ASC", page+","+rows);
		if(c!=null && c.moveToFirst()){
			do{
				infos.add(cursor2bean(c));
			}while(c.moveToNext());
		}
		// The cursor is closed here because only the built list leaves this method.
		if(c != null){
			c.close();
		}
		return infos;
	}

    /**
     * Looks columns up by name, so the cursor must carry all the WUP columns, as the fetchWUP and
     * fetchWUPPaging projections do; it reads the current row and does not move the cursor.
     */
    public LocationInfo cursor2bean(Cursor c) {
        LocationInfo locInfo = new LocationInfo();
        locInfo.set_id(c.getString(c.getColumnIndex(KEY_ROWID)));
        locInfo.setLongitude(c.getString(c.getColumnIndex(KEY_LONGITUDE)));
        locInfo.setLatitude(c.getString(c.getColumnIndex(KEY_LATITUDE)));
        locInfo.setType(c.getString(c.getColumnIndex(KEY_LOC_TYPE)));
        locInfo.setMobileStatus(c.getString(c.getColumnIndex(KEY_MOBILE_STATUS)));
        locInfo.setSubmitTime(c.getString(c.getColumnIndex(KEY_LOC_TIME)));
        locInfo.setLocationStatus(c.getString(c.getColumnIndex(KEY_LOCATION_STATUS)));
        locInfo.setLocationStatusErrorDesc(c.getString(c.getColumnIndex(KEY_LOCATION_STATUS_ERRORDESC)));
        locInfo.setAppVersion(c.getString(c.getColumnIndex(KEY_APP_VERSION)));
        locInfo.setAppStartupTime(c.getString(c.getColumnIndex(KEY_APP_STARTUP_TIME)));
        return locInfo;
    }
	/**
	 * 根据ID批量删除位置数据，ids 为逗号分隔的ID列表
	 */
	public void deleteBatchWUP(String ids){
		// The ids text goes into the IN list as given, for example "3,5,9" removes rows 3, 5 and
		// 9.
		String where=KEY_ROWID+" in ("+ids+")";
		// The number of deleted rows is not returned, so callers cannot tell how many ids matched.
		sqliteDatabase.delete(TABLE_WUP, where, null);
	} 

}
