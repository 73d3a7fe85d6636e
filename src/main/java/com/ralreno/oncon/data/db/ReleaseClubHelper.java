/*
 * Keeps club entries in the m_club table of the account's SQLCipher database. addMClub inserts or
 * updates a row keyed on clubId, findAllClubDatas and findClubUpdateTime read rows back, and
 * delClubClass empties the table.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.oncon.data.MClubData;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;

public class ReleaseClubHelper {
	public SQLiteDatabase db;
	
	public ReleaseClubHelper(String account) {	
		db = DatabaseMan.getInstance().getDB(account);
	}
	
	/**
	 * Inserts when no row has this clubId and otherwise updates the existing row. The method is
	 * synchronized on this helper, so the count-then-write pair is serialized only among callers
	 * that share the same instance.
	 */
	public synchronized void addMClub(MClubData data){
		Cursor c = db.rawQuery("SELECT * FROM m_club WHERE clubId=?",
				new String[] { String.valueOf(data.clubId) });
		// The count is read before the cursor is closed, because it cannot be read afterwards.
		int num = c.getCount();
		if(c!=null){
			c.close();
		}
		if(num==0){
			//需要新插入
			db.execSQL("insert into m_club (clubId, clubName, udp_time) values (?,?,?)",
					new Object[]{data.clubId, data.clubName, data.udp_time}); 
		}else{
			ContentValues values = new ContentValues();
			values.put("clubId", data.clubId);
			values.put("clubName", data.clubName);
			values.put("udp_time", data.udp_time);
			// The update matches on clubId, like the existence check above.
			db.update("m_club", values, "clubId=?", new String[] { data.clubId});
		}
	}
	
	
	/**
	 * Failures are logged, not thrown, so the caller cannot tell whether the table was cleared.
	 */
	public void delClubClass(){
		try{
			db.execSQL("delete from m_club");
		}catch(Exception e){
			Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * The query has no ORDER BY, so rows come back in the order the database yields them. An
	 * exception is logged, and the rows collected up to that point are returned.
	 */
	public ArrayList<MClubData> findAllClubDatas(){
		Cursor cursor = null;
		ArrayList<MClubData> clubDatas = new ArrayList<MClubData>();
		try {
			cursor = db.rawQuery("select clubId, clubName, udp_time from m_club",
					null);
			if (cursor == null) {
				//null就返回
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do{
					MClubData data = new MClubData();
					data.clubId = cursor.getString(cursor.getColumnIndex("clubId"));
					data.clubName = cursor.getString(cursor.getColumnIndex("clubName"));
					data.udp_time = cursor.getString(cursor.getColumnIndex("udp_time"));
					clubDatas.add(data);
					
				}while(cursor.moveToNext());
			}
			
			return clubDatas;
		} catch (Exception e) {
			Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {
			}
		}
		return clubDatas;
	}
	
	/**
	 * 获得数据库里面某个字段的数据
	 * 
	 * @return String times
	 */
	public String findClubUpdateTime() {
		Cursor cursor = null;
		String times = "";
		try {
			// Without ORDER BY, this returns the udp_time of whichever row comes first, so the
			// result is fixed only when there is one row or every row holds the same time. An
			// empty table gives an empty string.
			cursor = db.rawQuery("select udp_time from m_club", null);
			if (cursor == null) {
				return "";
			}
			if (cursor != null && cursor.moveToFirst()) {
				times = cursor.getString(cursor.getColumnIndex("udp_time"));
			}
		} catch (Exception e) {
			Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return times;
	}
	
}
