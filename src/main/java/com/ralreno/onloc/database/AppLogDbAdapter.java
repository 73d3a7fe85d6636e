/*
 * Keeps one SQLite table of log fetch records and maps its rows to MobileLocLogBean objects
 * through cursor2Bean. save deletes every row with the bean's log id before inserting, update
 * rewrites the matching rows in place, delete removes them, and the find methods read rows back as
 * beans. All queries use sqliteDatabase, which init sets. onCreate also keeps its argument in the
 * separate db field. onUpgrade drops and recreates the table, which discards the stored records.
 */
package com.ralreno.onloc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.MobileLocLogBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;

/**
 * 日志获取记录表
 * 
 */
public class AppLogDbAdapter extends BaseDbAdapter {

	private static final String KEY_ROWID = "_id";

	/**
	 * 日志编号
	 */
	private static final String LOG_FETCH_RECORD_LOG_ID = "log_id";
	
	/**
	 * 日志类型
	 */
	private static final String LOG_FETCH_RECORD_LOG_TYPE = "log_type";
	
	/**
	 * SIM卡编号
	 */
	private static final String LOG_FETCH_RECORD_SIM_ID = "sim_id";
	
	/**
	 * 发送指报日期
	 */
	private static final String LOG_FETCH_RECORD_FETCH_DATE = "fetch_date";
	
	/**
	 * 获取状态
	 */
	private static final String LOG_FETCH_RECORD_FETCH_SATUS = "fetch_status";
	
	/**
	 * 日志在本地路径
	 */
	private static final String LOG_FETCH_RECORD_LOG_PATH = "log_path";
	
	/**
	 * 添加时间
	 */
	private static final String LOG_FETCH_RECORD_ADD_TIME = "add_time";
	
	/**
	 * 处理时间
	 */
	private static final String LOG_FETCH_RECORD_DEAL_TIME = "deal_time";

	/**
	 * 日志获取记录表
	 */
	private static final String LOG_FETCH_RECORD_TABLE = "LOG_FETCH_RECORD";
	/**
	 * IF NOT EXISTS lets repeated onCreate calls pass quietly. Because log_id is NOT NULL,
	 * inserting a bean with a null log id fails and insert returns -1.
	 */
	private static final String LOG_FETCH_RECORD_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS "
			+ LOG_FETCH_RECORD_TABLE
			+ " ("
			+ KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ LOG_FETCH_RECORD_LOG_ID
			+ " text not null,"
			+ LOG_FETCH_RECORD_LOG_TYPE
			+ " text,"
			+ LOG_FETCH_RECORD_SIM_ID
			+ " text,"
			+ LOG_FETCH_RECORD_FETCH_DATE
			+ " text,"
			+ LOG_FETCH_RECORD_FETCH_SATUS
			+ " text,"
			+ LOG_FETCH_RECORD_LOG_PATH
			+ " text,"
			+ LOG_FETCH_RECORD_ADD_TIME
			+ " text,"
			+ LOG_FETCH_RECORD_DEAL_TIME + " text);";

	private SQLiteDatabase db;

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This handle goes into db, while every query method reads sqliteDatabase from init
		// instead.
		this.db = db;
		try {
			db.execSQL(LOG_FETCH_RECORD_TABLE_CREATE_SQL);
		} catch (Exception e) {
			Log.d(AppConstants.LOG_TAG, "建表失败：" + e.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + LOG_FETCH_RECORD_TABLE);
		onCreate(db);
	}

	@Override
	public void init(SQLiteDatabase db) {
		sqliteDatabase = db;
	}

	/**
	 * 清空日志获取记录表的内容
	 */
	public void clear() {
		sqliteDatabase.delete(LOG_FETCH_RECORD_TABLE, null, null);
	}

	/**
	 * 如果日志编号不存在，就在数据库中创建一行；否则覆盖原有的记录
	 * 
	 * @param mobileLocLogBean
	 * @return
	 */
	public long save(MobileLocLogBean mobileLocLogBean) {

		// A null bean gives 0; under AUTOINCREMENT row ids start at 1, so 0 never names a real
		// row.
		if (mobileLocLogBean == null) {
			return 0;
		}
		// The replacement is a delete followed by an insert, so the row gets a new _id. The two
		// are separate statements here, so if the insert fails the old row is already gone. If
		// findById returns null, nothing is deleted.
		MobileLocLogBean oldBean = findById(mobileLocLogBean.getLog_id());
		if (oldBean != null) {
			delete(oldBean);
		}
		ContentValues values = new ContentValues();
		values.put(LOG_FETCH_RECORD_LOG_ID, mobileLocLogBean.getLog_id());
		values.put(LOG_FETCH_RECORD_LOG_TYPE, mobileLocLogBean.getLog_type());
		values.put(LOG_FETCH_RECORD_SIM_ID, mobileLocLogBean.getSim_id());
		values.put(LOG_FETCH_RECORD_FETCH_DATE, mobileLocLogBean.getFetch_date());
		values.put(LOG_FETCH_RECORD_FETCH_SATUS, mobileLocLogBean.getFetch_status());
		values.put(LOG_FETCH_RECORD_LOG_PATH, mobileLocLogBean.getLog_path());
		values.put(LOG_FETCH_RECORD_ADD_TIME, mobileLocLogBean.getAdd_time());
		values.put(LOG_FETCH_RECORD_DEAL_TIME, mobileLocLogBean.getDeal_time());
		return sqliteDatabase.insert(LOG_FETCH_RECORD_TABLE, null, values);
	}

	/**
	 * 删除日志获取记录
	 * 
	 * @param mobileLocLogBean
	 * @return
	 */
	public int delete(MobileLocLogBean mobileLocLogBean) {
		String where = LOG_FETCH_RECORD_LOG_ID + " = ?";
		// Removes every row with this log id and returns how many were removed.
		String[] whereValues = new String[] { mobileLocLogBean.getLog_id() };
		return sqliteDatabase.delete(LOG_FETCH_RECORD_TABLE, where, whereValues);
	}

	/**
	 * 
	 * 说明：更新日志获取记录
	 * 
	 * @param mobileLocLogBean
	 * @return
	 */
	public int update(MobileLocLogBean mobileLocLogBean) {
		// The log id is used only to match rows and is never rewritten. Returns the number of
		// changed rows, so it is 0 when no row matches or the bean is null; no row is inserted.
		if (mobileLocLogBean != null) {
			ContentValues values = new ContentValues();
			values.put(LOG_FETCH_RECORD_LOG_TYPE, mobileLocLogBean.getLog_type());
			values.put(LOG_FETCH_RECORD_SIM_ID, mobileLocLogBean.getSim_id());
			values.put(LOG_FETCH_RECORD_FETCH_DATE, mobileLocLogBean.getFetch_date());
			values.put(LOG_FETCH_RECORD_FETCH_SATUS, mobileLocLogBean.getFetch_status());
			values.put(LOG_FETCH_RECORD_LOG_PATH, mobileLocLogBean.getLog_path());
			values.put(LOG_FETCH_RECORD_ADD_TIME, mobileLocLogBean.getAdd_time());
			values.put(LOG_FETCH_RECORD_DEAL_TIME, mobileLocLogBean.getDeal_time());
			return sqliteDatabase.update(LOG_FETCH_RECORD_TABLE, values, LOG_FETCH_RECORD_LOG_ID + " = ?", new String[] { mobileLocLogBean.getLog_id() });
		}
		return 0;
	}

	MobileLocLogBean cursor2Bean(Cursor mCursor) {
		MobileLocLogBean mobileLocLogBean = new MobileLocLogBean();
		// Columns are looked up by name, so the cursor must contain all eight. Only the current
		// row is read, and the cursor is not moved.
		mobileLocLogBean.setLog_id(mCursor.getString(mCursor.getColumnIndex(LOG_FETCH_RECORD_LOG_ID)));
		mobileLocLogBean.setLog_type(mCursor.getString(mCursor.getColumnIndex(LOG_FETCH_RECORD_LOG_TYPE)));
		mobileLocLogBean.setSim_id(mCursor.getString(mCursor.getColumnIndex(LOG_FETCH_RECORD_SIM_ID)));
		mobileLocLogBean.setFetch_date(mCursor.getString(mCursor.getColumnIndex(LOG_FETCH_RECORD_FETCH_DATE)));
		mobileLocLogBean.setFetch_status(mCursor.getString(mCursor.getColumnIndex(LOG_FETCH_RECORD_FETCH_SATUS)));
		mobileLocLogBean.setLog_path(mCursor.getString(mCursor.getColumnIndex(LOG_FETCH_RECORD_LOG_PATH)));
		mobileLocLogBean.setAdd_time(mCursor.getString(mCursor.getColumnIndex(LOG_FETCH_RECORD_ADD_TIME)));
		mobileLocLogBean.setDeal_time(mCursor.getString(mCursor.getColumnIndex(LOG_FETCH_RECORD_DEAL_TIME)));
		return mobileLocLogBean;
	}

	public List<MobileLocLogBean> findAll() {
		List<MobileLocLogBean> allList = new ArrayList<MobileLocLogBean>();
		String[] columns = new String[] { LOG_FETCH_RECORD_LOG_ID, LOG_FETCH_RECORD_LOG_TYPE, LOG_FETCH_RECORD_SIM_ID,
				LOG_FETCH_RECORD_FETCH_DATE, LOG_FETCH_RECORD_FETCH_SATUS, LOG_FETCH_RECORD_LOG_PATH, LOG_FETCH_RECORD_ADD_TIME, LOG_FETCH_RECORD_DEAL_TIME };
		Cursor mCursor = sqliteDatabase.query(LOG_FETCH_RECORD_TABLE, columns, null, null, null, null, null);
		// moveToFirst is false for an empty result, which leaves the list empty. The cursor is
		// closed before returning.
		if ((mCursor != null) && mCursor.moveToFirst()) {
			do {
				allList.add(cursor2Bean(mCursor));
			} while (mCursor.moveToNext());
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return allList;
	}

	/**
	 * 
	 * 说明：根据日志编号获取记录，编号为空时返回null
	 * 
	 * @param logId
	 * @return
	 */
	public MobileLocLogBean findById(String logId) {
		MobileLocLogBean sbBackUpBean = null;
		Cursor mCursor = null;
		// If logId fails the StringUtil check, no query runs and mCursor stays null, so the method
		// returns null.
		if (!StringUtil.isNull(logId)) {
			String[] columns = new String[] { LOG_FETCH_RECORD_LOG_ID, LOG_FETCH_RECORD_LOG_TYPE, LOG_FETCH_RECORD_SIM_ID, LOG_FETCH_RECORD_FETCH_DATE,
					LOG_FETCH_RECORD_FETCH_SATUS, LOG_FETCH_RECORD_LOG_PATH, LOG_FETCH_RECORD_ADD_TIME, LOG_FETCH_RECORD_DEAL_TIME };
			mCursor = sqliteDatabase.query(LOG_FETCH_RECORD_TABLE, columns, LOG_FETCH_RECORD_LOG_ID + " = ?", new String[] { logId }, null, null, null);
		}
		if (mCursor != null && mCursor.moveToFirst()) {
			// Only the first matching row is turned into a bean.
			sbBackUpBean = cursor2Bean(mCursor);
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return sbBackUpBean;
	}
	
	/**
	 * 
	 * 说明：根据日志状态查询 ，
	 * 
	 * @param status
	 *            获取状态
	 * @return
	 */
	public List<MobileLocLogBean> findByFetchStatus(String status) {
		List<MobileLocLogBean> allList = new ArrayList<MobileLocLogBean>();
		String[] columns = new String[] { LOG_FETCH_RECORD_LOG_ID, LOG_FETCH_RECORD_LOG_TYPE, LOG_FETCH_RECORD_SIM_ID,
				LOG_FETCH_RECORD_FETCH_DATE, LOG_FETCH_RECORD_FETCH_SATUS, LOG_FETCH_RECORD_LOG_PATH, LOG_FETCH_RECORD_ADD_TIME, LOG_FETCH_RECORD_DEAL_TIME };
		// Matches status by exact equality, with no ordering clause, so row order is whatever
		// SQLite returns.
		Cursor mCursor = sqliteDatabase.query(LOG_FETCH_RECORD_TABLE, columns, LOG_FETCH_RECORD_FETCH_SATUS + " = ?", new String[] { status }, null, null, null);
		if ((mCursor != null) && mCursor.moveToFirst()) {
			do {
				allList.add(cursor2Bean(mCursor));
			} while (mCursor.moveToNext());
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return allList;
	}
}
