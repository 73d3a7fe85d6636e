/*
 * Extends SQLiteOpenHelper with empty onCreate and onUpgrade, so no table is created or migrated
 * here; tables must already exist. Each helper takes the SQLiteDatabase from its caller instead of
 * opening one itself.
 */
package com.ralreno.core.util.js;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper{

	public SQLHelper(Context context, String name, int version) {
		// A null cursor factory makes queries use the default cursor.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	public void insert(SQLiteDatabase db,String num,String name,String appid){
		db.execSQL("insert into CPPILE values (?, ?, ?, ?)",new String[]{num, name,appid});
	}
	/**
	 * Drops and recreates peopledata, discarding all its rows; DROP TABLE fails if the table is
	 * absent.
	 */
	public void delete(SQLiteDatabase db){
		db.execSQL("DROP TABLE peopledata");
		db.execSQL("create table peopledata(_id integer primary key autoincrement , name, age, height)");
	}
	/**
	 * Counts sqlite_master rows of type 'table' with the trimmed name; any exception, such as a
	 * null tabName, yields false.
	 */
	public boolean tabIsExist(SQLiteDatabase db,String tabName){
        boolean result = false;
        Cursor cursor = null;
        try {
                String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
                cursor = db.rawQuery(sql, new String[]{tabName.trim()});
                if(cursor.moveToNext()){
                    int count = cursor.getInt(0);
                    if(count>0){
                         result = true;
                    }
                }
                      
        } catch (Exception e) {
        }                
        return result;
}
	
	public void delete(SQLiteDatabase db,String id){
		db.delete("peopledata", "_id = ?", new String[]{id});
	}
	/**
	 * An empty string leaves its column untouched; if all three are empty, values stays empty and
	 * SQLiteDatabase.update throws IllegalArgumentException.
	 */
	public void update(SQLiteDatabase db,String id,String name,String age,String height){
		ContentValues values = new ContentValues();
		
		if(!"".equals(name)){
			values.put("name", name);
		}
		if(!"".equals(age)){
			values.put("age", age);
		}
		if(!"".equals(height)){
			values.put("height", height);
		}
		db.update("peopledata", values, "_id = ?", new String[]{id});
	}
}
