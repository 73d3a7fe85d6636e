/*
 * Runs SQL against a named SQLite database through SQLHelper and returns the outcome as a JSON
 * string whose "status" is "1" or "0". execSQL handles statements that return no rows. query turns
 * each row into an object keyed by column name under "result". Every call builds its own helper
 * with version 1. Any exception is caught and turned into status "0", so callers always get a
 * string back.
 */
package com.ralreno.core.util.js;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbUtil{
	private DbUtil() {
	}

	/**
	 * Created lazily once under the class lock; the instance holds no per-call state, so one
	 * object serves every caller.
	 */
	public static DbUtil getInstance() {
		if (dbUtil == null) {
			synchronized (DbUtil.class) {
				if (dbUtil == null) {
					dbUtil = new DbUtil();
				}
			}
		}
		return dbUtil;
	}
	
	/**
	 * 数据库执行操作 创建表 添加字段
	 * @param context
	 * @param dbName 库名
	 * @param sql  执行的sql语句
	 * @param paraValues 执行sql对应的参数 列表值
	 * @return {"status":"0"} 0(失败) , 1(成功)	
	 */
	public String execSQL(Context context, String dbName, String sql,List<String> paraValues) {
		JSONObject json = new JSONObject();
		// A null or empty name or statement returns {"status":"0"} without opening any database.
		if(TextUtils.isEmpty(dbName) || TextUtils.isEmpty(sql)){
			try {
				json.put("status", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
		SQLHelper helper = new SQLHelper(context, dbName, 1);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// With no parameters the statement runs as is; otherwise the list values bind in order
			// to its ? placeholders, e.g. "INSERT INTO t VALUES(?,?)" with ["a","b"].
			if(paraValues==null || paraValues.size()==0){
				db.execSQL(sql);
			}else{
				db.execSQL(sql,
						paraValues.toArray());
			}
			db.close();
			json.put("status", "1");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				json.put("status", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return json.toString();
	}

	/**
	 * 数据库 查询操作
	 * @param context
	 * @param dbName
	 * @param sql
	 * @param paraValues
	 * @return {"status":"0" ,"result":[] } 0(失败) , 1(成功)	
	 * result 数组中对应 字段名称以表中名称对应 
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public String query(Context context, String dbName, String sql,List<String> paraValues) {
		JSONObject json = new JSONObject();
		JSONArray arrays = new JSONArray();
		if(TextUtils.isEmpty(dbName) || TextUtils.isEmpty(sql)){
			try {
				json.put("status", "0");
				json.put("result", arrays);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
		SQLHelper helper = new SQLHelper(context, dbName, 1);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Left null when there are no parameters, so rawQuery runs without bindings.
			String[] paras=null;
			if(paraValues!=null && paraValues.size()>0){ 
				paras = new String[paraValues.size()];
				paras = paraValues.toArray(paras);
			}
			Cursor cursor = db.rawQuery(sql, paras);
			while (cursor.moveToNext()) {
				JSONObject obj = new JSONObject();
				int columnCount = cursor.getColumnCount();
				for (int i = 0; i < columnCount; i++) {
					int type = cursor.getType(i);

					// BLOB and NULL columns are skipped, so their keys are missing from the row
					// object; for example, a row with id=3 and name NULL becomes {"id":3}. REAL
					// values go through getFloat, and INTEGER values through getLong.
					switch (type) {
					case Cursor.FIELD_TYPE_BLOB:
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						obj.put(cursor.getColumnName(i), cursor.getFloat(i));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						obj.put(cursor.getColumnName(i), cursor.getLong(i));
						break;
					case Cursor.FIELD_TYPE_NULL:
						break;
					case Cursor.FIELD_TYPE_STRING:
						obj.put(cursor.getColumnName(i), cursor.getString(i));
						break;
					default:
						break;
					}
				}
				arrays.put(obj);
			}
			cursor.close();
			db.close();
			json.put("status", "1");
			// A query that matches no rows still succeeds, giving {"status":"1","result":[]}.
			json.put("result", arrays);

		} catch (Exception e) {
			e.printStackTrace();
			try {
				// On failure the array keeps any rows that were already added before the
				// exception.
				json.put("status", "0");
				json.put("result", arrays);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return json.toString();

	}

	private static DbUtil dbUtil;
}
