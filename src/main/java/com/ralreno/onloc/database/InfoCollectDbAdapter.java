/*
 * Stores collected-info records and three related tables through the SQLiteDatabase that
 * DatabaseMan passes to init. INFO_COLLECT holds the records. INFO_ATTR_SPEC holds attribute
 * definitions whose ATTR_VALUE is a model id. INFO_ATTR_CUSTOM holds attribute values tied to a
 * record through NUMBER, and INFO_MODEL_COUNT maps model keys to display names. onCreate and
 * onUpgrade use the database the helper hands them, while every query and write uses the handle
 * stored by init, so init must run first. Readers either build lists or strings and close their
 * cursors, or return cursors already moved to the first row that the caller must close.
 */
package com.ralreno.onloc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.ExtInfoCollect;
import com.ralreno.onloc.entry.InfoCollect;

import java.util.ArrayList;

public class InfoCollectDbAdapter extends BaseDbAdapter {

	private static final String DATABASE_TABLE = "INFO_COLLECT";
	private static final String INFO_ATTR_SPEC_TABLE = "INFO_ATTR_SPEC";
	private static final String INFO_ATTR_CUSTOM = "INFO_ATTR_CUSTOM";
	private static final String INFO_MODEL_COUNT = "INFO_MODEL_COUNT";

	private static final String KEY_ROWID = "_id";
	private static final String KEY_TITLE = "TITLE";
	private static final String KEY_CONTENT = "CONTENT";
	private static final String KEY_NUMBER = "NUMBER";
	private static final String KEY_GET_TIME = "GET_TIME";
	private static final String KEY_PIC1 = "PIC1";
	private static final String KEY_PIC2 = "PIC2";
	private static final String KEY_PIC3 = "PIC3";
	private static final String KEY_STATES = "STATES"; // 备用字段 用来显示该信息是否以及上传
	private static final String KEY_MODEL_KEY = "MODEL_KEY";
	private static final String LONGITUDE = "Longitude";
	private static final String LATITUDE = "Latitude";
	private static final String KEY_ATTR_CD = "ATTR_CD";
	private static final String KEY_ATTR_NAME = "ATTR_NAME";
	private static final String KEY_ATTR_VALUE = "ATTR_VALUE";
	private static final String KEY_ATTR_ORDER = "ATTR_ORDER";



	/**
	 * Only TITLE is NOT NULL, so an insert without a title fails and insert() returns -1;
	 * coordinates and GET_TIME are stored as text.
	 */
	private static final String DATABASE_CREATE = "Create TABLE IF NOT EXISTS "
			+ DATABASE_TABLE + " (" + KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT ," + KEY_TITLE
			+ " text not null," + KEY_CONTENT + " text," + KEY_NUMBER + " text,"
			+ KEY_GET_TIME + " text," + KEY_PIC1 + " text," + KEY_PIC2 + " text,"
			+ KEY_PIC3 + " text," + KEY_STATES + " text," + KEY_MODEL_KEY + " text,"
			+ LONGITUDE + " text," + LATITUDE + " text);";

	/**
	 * ATTR_CD is NOT NULL here, so saveInfoCollAttrSpecInfo with a null id gets -1 from insert.
	 */
	private static final String CREATE_ATTR_SPEC_TABLE = "Create TABLE IF NOT EXISTS "
			+ INFO_ATTR_SPEC_TABLE
			+ " ("
			+ KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ KEY_ATTR_CD
			+ " TEXT NOT NULL ,"
			+ KEY_ATTR_NAME
			+ " TEXT ,"
			+ KEY_ATTR_VALUE
			+ " TEXT ," + KEY_ATTR_ORDER + " NUMBER" + ");";

	/**
	 * Unlike the spec table, ATTR_CD may be null here; NUMBER is the column findCustomDataFromId
	 * filters on.
	 */
	private static final String CREATE_ATTR_CUSTOM_TABLE = "Create TABLE IF NOT EXISTS "
			+ INFO_ATTR_CUSTOM
			+ " ("
			+ KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ KEY_ATTR_CD
			+ " TEXT,"
			+ KEY_ATTR_NAME
			+ " TEXT ,"
			+ KEY_ATTR_VALUE
			+ " TEXT ,"
			+ KEY_NUMBER
			+ " text"
			+ ");";

	private static final String CREATE_MODEL_COUNT_TABLE = "Create TABLE IF NOT EXISTS "
			+ INFO_MODEL_COUNT
			+ " ("
			+ KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ KEY_MODEL_KEY
			+ " TEXT," + KEY_ATTR_NAME + " TEXT" + ");";

	/**
	 * Set only by onCreate, so it stays null unless the schema was created or upgraded through
	 * this instance; it is a different field from the inherited sqliteDatabase that init assigns.
	 */
	private SQLiteDatabase db;

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		// All four statements share one try, so if one throws, the tables after it are not created
		// in this pass; IF NOT EXISTS makes running them again harmless.
		try {
			db.execSQL(DATABASE_CREATE);
			db.execSQL(CREATE_ATTR_SPEC_TABLE);
			db.execSQL(CREATE_ATTR_CUSTOM_TABLE);
			db.execSQL(CREATE_MODEL_COUNT_TABLE);
		} catch (Exception e) {
			Log.v("TAG", "表已经存在");
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all four tables whatever the old and new versions are, discarding their rows, then
		// recreates them empty.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + INFO_ATTR_SPEC_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + INFO_ATTR_CUSTOM);
		db.execSQL("DROP TABLE IF EXISTS " + INFO_MODEL_COUNT);
		onCreate(db);

	}

	@Override
	public void init(SQLiteDatabase sqliteDatabase) {
		this.sqliteDatabase = sqliteDatabase;
	}

	/**
	 * 插入信息采集数据结构
	 */
	public long saveInfoCollAttrSpecInfo(ExtInfoCollect ats) {
		// Returns 0 for a null argument, otherwise the new row id or -1 from insert on failure;
		// ATTR_VALUE gets the model id, which findInfoCollAttrSpecInfo later filters on.
		long info = 0;
		if (ats == null) {
			return info;
		} else {
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_ATTR_CD, ats.getId());
			initialValues.put(KEY_ATTR_NAME, ats.getKey());
			initialValues.put(KEY_ATTR_VALUE, ats.getInfoModelId());
			info = sqliteDatabase.insert(INFO_ATTR_SPEC_TABLE, null,
					initialValues);
			return info;
		}

	}

	/**
	 * No uniqueness check: saving the same key twice adds two rows, and findInfoModelName would
	 * then list the name twice.
	 */
	public long saveInfoModelCount(String modelKey, String modelName) {
		long info = 0;
		if (modelKey == null || modelName == null) {
			return info;
		} else {
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_MODEL_KEY, modelKey);
			initialValues.put(KEY_ATTR_NAME, modelName);
			info = sqliteDatabase.insert(INFO_MODEL_COUNT, null, initialValues);
			return info;
		}

	}

	public long saveInfoCollAttrCustomInfo(String number, ExtInfoCollect ats) {
		long info = 0;
		if (ats == null) {
			return info;
		} else {

			// Runs the CREATE again on the onCreate handle when one is kept, so the table exists
			// before the insert below.
			if (db != null) {
				db.execSQL(CREATE_ATTR_CUSTOM_TABLE);
			}

			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_ATTR_CD, ats.getId());
			initialValues.put(KEY_NUMBER, number);
			initialValues.put(KEY_ATTR_NAME, ats.getKey());
			initialValues.put(KEY_ATTR_VALUE, ats.getValue());
			info = sqliteDatabase.insert(INFO_ATTR_CUSTOM, null, initialValues);
			return info;
		}

	}

	/**
	 * 清空
	 */
	public void deleteInfoCollAttrCustomInfo() {

		// A null where clause removes every row in the table; the two methods below clear their
		// tables the same way.
		sqliteDatabase.delete(INFO_ATTR_CUSTOM, null, null);

	}

	/**
	 * 清空
	 */
	public void deleteInfoCollAttrSpecInfo() {

		sqliteDatabase.delete(INFO_ATTR_SPEC_TABLE, null, null);

	}

	/**
	 * 清空
	 */
	public void deleteInfoModelCountInfo() {

		sqliteDatabase.delete(INFO_MODEL_COUNT, null, null);

	}

	public ArrayList<ExtInfoCollect> findCustomDataFromId(long id) {
		ArrayList<ExtInfoCollect> lists = new ArrayList<ExtInfoCollect>();
		String[] columns = new String[] { KEY_ROWID,

		KEY_ATTR_CD, KEY_ATTR_NAME, KEY_ATTR_VALUE, KEY_NUMBER };
		// The id goes into the SQL as a numeric literal; NUMBER has text affinity, so SQLite
		// compares it as text and a stored '42' matches id 42.
		String where = KEY_NUMBER + "=" + id;
		Cursor cursor = sqliteDatabase.query(true, INFO_ATTR_CUSTOM, columns,
				where, null, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int size = cursor.getCount();
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);
				ExtInfoCollect bean = new ExtInfoCollect();
				// Column 0 (_id) is fetched but skipped; indices 1 to 4 follow the columns array.
				bean.setId(cursor.getString(1));
				bean.setKey(cursor.getString(2));
				bean.setValue(cursor.getString(3));
				bean.setNumber(cursor.getString(4));
				lists.add(bean);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return lists;

	}

	public String findInfoCustomDataFromID(long id) {
		String attrName = "";
		String[] columns = new String[] {

		KEY_ATTR_CD, KEY_ATTR_NAME, KEY_ATTR_VALUE

		};
		String where = KEY_ATTR_CD + "=" + id;
		Cursor cursor = sqliteDatabase.query(true, INFO_ATTR_CUSTOM, columns,
				where, null, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int size = cursor.getCount();
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);
				// Each row overwrites the previous value, so the ATTR_NAME of the last matching
				// row is returned, or "" when none match.
				attrName = cursor.getString(1);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return attrName;

	}

	public ArrayList<ExtInfoCollect> findInfoCollAttrSpecInfo(String attrValue) {
		// A value that StringUtil.isNull accepts yields null rather than an empty list, so callers
		// must handle both.
		if (StringUtil.isNull(attrValue)) {
			return null;
		}
		ArrayList<ExtInfoCollect> mlist = new ArrayList<ExtInfoCollect>();
		String[] columns = new String[] {

		KEY_ATTR_CD, KEY_ATTR_NAME, KEY_ATTR_VALUE

		};
		Cursor cursor = null;
		if (attrValue != null) {
			String where = KEY_ATTR_VALUE + "=?";
			cursor = sqliteDatabase.query(true, INFO_ATTR_SPEC_TABLE, columns,
					where, new String[] { attrValue }, null, null, null, null);
		} else {
			cursor = sqliteDatabase.query(INFO_ATTR_SPEC_TABLE, columns, null,
					null, null, null, null);
		}

		if (cursor != null && cursor.moveToFirst()) {
			int size = cursor.getCount();
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);
				ExtInfoCollect bean = new ExtInfoCollect();
				// The bean's id is ATTR_CD, its key ATTR_NAME, and its value the model id held in
				// ATTR_VALUE.
				bean.setId(cursor.getString(0));

				bean.setKey(cursor.getString(1));
				bean.setValue(cursor.getString(2));
				mlist.add(bean);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return mlist;

	}

	/**
	 * Element 0 is strALl, followed by every stored model name in query order; for example, rows
	 * named A and B give [strALl, A, B].
	 */
	public String[] findInfoModelName(String strALl) {
		String[] columns = new String[] { KEY_MODEL_KEY, KEY_ATTR_NAME

		};
		String[] models = null;
		Cursor cursor = sqliteDatabase.query(INFO_MODEL_COUNT, columns, null,
				null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int size = cursor.getCount();
			if (size != 0) {
				models = new String[size + 1];
				models[0] = strALl;
			} else {
				models = null;
			}
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);

				String key = cursor.getString(0);
				String value = cursor.getString(1);
				value = StringUtil.repNull(value);
				models[i + 1] = value;

			}
		}
		// Covers the empty-table case, so the result is never null and always starts with strALl.
		if (models == null) {
			models = new String[1];
			models[0] = strALl;
		}
		if (cursor != null) {
			cursor.close();
		}
		return models;

	}

	/**
	 * Scans every model row and returns the key of the first row whose name equals value; a null
	 * value never matches, so it also gets the fallback key.
	 */
	public String findInfoModelKeyFromName(String value) {
		// falls back to a fresh timestamp key when no model has this name
		String key = String.valueOf(System.currentTimeMillis());
		String[] columns = new String[] { KEY_MODEL_KEY, KEY_ATTR_NAME

		};

		Cursor cursor = sqliteDatabase.query(INFO_MODEL_COUNT, columns, null,
				null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int size = cursor.getCount();

			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);
				String currentKey = cursor.getString(0);
				String test = cursor.getString(1);
				if (test != null) {
					if (test.equals(value)) {
						key = currentKey;
						break;
					}
				}

			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return key;

	}

	/**
	 * Same last-row-wins lookup as findInfoCustomDataFromID, but against INFO_ATTR_SPEC, returning
	 * "" when no ATTR_CD equals id.
	 */
	public String findInfoSignelData(long id) {

		String attrName = "";
		String[] columns = new String[] {

		KEY_ATTR_CD, KEY_ATTR_NAME, KEY_ATTR_VALUE

		};
		String where = KEY_ATTR_CD + "=" + id;
		Cursor cursor = sqliteDatabase.query(true, INFO_ATTR_SPEC_TABLE,
				columns, where, null, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int size = cursor.getCount();
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);
				attrName = cursor.getString(1);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return attrName;

	}
	/**
	 * 更新 额外数据
	 * 
	 * @param rowId
	 * @param atr
	 * @return true if a row was updated
	 */
	public boolean updateExtData(long rowId, ExtInfoCollect atr) {
		// Matches on the row's _id, not on ATTR_CD, and ATTR_VALUE is overwritten with
		// atr.getValue().
		String where = KEY_ROWID + "=" + rowId;

		ContentValues args = new ContentValues();
		args.put(KEY_ATTR_CD, atr.getId());
		args.put(KEY_ATTR_NAME, atr.getKey());
		args.put(KEY_ATTR_VALUE, atr.getValue());
		int res = sqliteDatabase.update(INFO_ATTR_SPEC_TABLE, args, where, null);
		return res > 0;
	}

	/**
	 * Insert a collected info record with the given state.
	 * 
	 * @return rowId, -1 if failed, or 0 if info is null
	 */
	public long insertData(InfoCollect info, String state) {
		long data=0;
		if(info==null){
			return data;
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TITLE, info.getTitle());
		initialValues.put(KEY_CONTENT, info.getContent());
		initialValues.put(KEY_GET_TIME, info.getGetTime());
		// NUMBER takes the info's id and MODEL_KEY its template id; getDataToModelId later filters
		// on the template id.
		initialValues.put(KEY_NUMBER, info.getId());
		initialValues.put(KEY_PIC1, info.getPic1());
		initialValues.put(KEY_PIC2, info.getPic2());
		initialValues.put(KEY_PIC3, info.getPic3());

		initialValues.put(KEY_STATES, state);
		initialValues.put(KEY_MODEL_KEY, info.getTemplateId());
		initialValues.put(LONGITUDE, info.getLongitude());
		initialValues.put(LATITUDE, info.getLatitude());

		data = sqliteDatabase.insert(DATABASE_TABLE, null, initialValues);
		return data;
	}

	/**
	 * Delete the record with the given rowId
	 * 
	 * @param rowId
	 *            id of the record to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteData(long rowId) {
		// Returns true only when a row with that _id existed and was removed.
		String where = KEY_ROWID + "=" + rowId;
		int res = sqliteDatabase.delete(DATABASE_TABLE, where, null);
		return res > 0;
	}

	/**
	 * Return a Cursor over the record with the given rowId
	 */
	public Cursor fetchData(long rowId) {
		String[] columns = new String[] { KEY_ROWID, KEY_TITLE, KEY_CONTENT,
				KEY_GET_TIME, KEY_PIC1, KEY_PIC2, KEY_PIC3, KEY_NUMBER,
				KEY_STATES, KEY_MODEL_KEY, LONGITUDE, LATITUDE };
		String where = KEY_ROWID + "=" + rowId;
		Cursor cursor = sqliteDatabase.query(true, DATABASE_TABLE, columns,
				where, null, null, null, null, null);

		if (cursor != null) {
			// The cursor comes back on its first row; when nothing matches it is empty, so the
			// caller should check getCount and must close it.
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * 返回全部数据，按采集时间倒序
	 */
	public Cursor fetchAllData() {
		String[] columns = new String[] { KEY_ROWID, KEY_TITLE, KEY_CONTENT,
				KEY_GET_TIME, KEY_PIC1, KEY_PIC2, KEY_PIC3, KEY_NUMBER,
				KEY_STATES, KEY_MODEL_KEY, LONGITUDE, LATITUDE };
		// GET_TIME is text, so the descending order is string order, which follows time order only
		// when every timestamp uses one fixed-width format.
		Cursor cursor = sqliteDatabase.query(true, DATABASE_TABLE, columns,
				null, null, null, null, KEY_GET_TIME + " desc", null);

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * 获取ModelId返回该数据
	 */
	public Cursor getDataToModelId(String modelId) {
		String[] columns = new String[] { KEY_ROWID, KEY_TITLE, KEY_CONTENT,
				KEY_GET_TIME, KEY_PIC1, KEY_PIC2, KEY_PIC3, KEY_NUMBER,
				KEY_STATES, KEY_MODEL_KEY, LONGITUDE, LATITUDE };
		String where = KEY_MODEL_KEY + "=?";
		// modelId is bound as an argument instead of being written into the SQL, and results come
		// newest first by GET_TIME.
		Cursor cursor = sqliteDatabase.query(true, DATABASE_TABLE, columns,
				where, new String[] { modelId }, null, null, KEY_GET_TIME + " desc", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Update the data
	 * 
	 * @param rowId
	 * @param info
	 * @param state
	 * @return true if a row was updated
	 */
	public boolean updateData(long rowId, InfoCollect info, String state) {
		// info must be non-null; every column, including STATES, is replaced, so any field that is
		// null in info becomes NULL in the row.
		String where = KEY_ROWID + "=" + rowId;

		ContentValues args = new ContentValues();
		args.put(KEY_TITLE, info.getTitle());
		args.put(KEY_CONTENT, info.getContent());
		args.put(KEY_GET_TIME, info.getGetTime());
		args.put(KEY_NUMBER, info.getId());
		args.put(KEY_PIC1, info.getPic1());
		args.put(KEY_PIC2, info.getPic2());
		args.put(KEY_PIC3, info.getPic3());
		args.put(KEY_STATES, state);
		args.put(KEY_MODEL_KEY, info.getTemplateId());
		args.put(LONGITUDE, info.getLongitude());
		args.put(LATITUDE, info.getLatitude());
		int res = sqliteDatabase.update(DATABASE_TABLE, args, where, null);
		return res > 0;
	}

}
