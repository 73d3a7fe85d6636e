/*
 * Stores a user's favourite songs in the faverite table of that user's encrypted database, which
 * the constructor gets once from DatabaseMan. Rows are matched on songId plus userId: addFaverite
 * inserts a row, deleteFaverite removes it, and isFaverite, getAll and getSum read rows back
 * filtered by the same userId.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.FaveriteItem;

/**
 * 歌曲收藏
 *
 */
public class FaveriteHelper {
	public SQLiteDatabase db;

	public FaveriteHelper(String userID) {
		db = DatabaseMan.getInstance().getDB(userID);
	}
	
	//add
	public void addFaverite(FaveriteItem item, String userID) {
		// The userID argument fills the userId column, not a field of item. Each call issues one
		// plain insert with no prior isFaverite check.
		db.execSQL("insert into faverite (songId, songName, singer, userId, logo, path) values (?,?,?,?,?,?)",  
		        new String[]{item.songId, item.songName,  
				item.singer, userID, item.logo, item.path }); 
	}
	
	//remove
	public void deleteFaverite(String songId, String userID){
		db.execSQL("delete from faverite where songId=? and userId=?", new String[]{songId, userID});
	}
	
    //is faveried
	public boolean isFaverite(String userID, String songID) {
		boolean ised = false;
		// The result is true as soon as at least one matching row exists, so duplicate rows do not
		// change it.
		Cursor cursor = db.rawQuery("select * from faverite where userId=? and songId=?", new String[]{userID, songID});
        if (cursor != null) {
			if (cursor.moveToFirst()) {
				ised = true;
			}
			cursor.close();
		}
        return ised;
	}

	//query
	public ArrayList<FaveriteItem> getAll(String userID) {
		Cursor cursor = db.rawQuery("select * from faverite where userId=?", new String[]{userID});
		// The list stays null when the user has no rows, so callers get null rather than an empty
		// list.
		ArrayList<FaveriteItem> listItems = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				listItems = new ArrayList<FaveriteItem>();
				do {
					FaveriteItem item = new FaveriteItem();
					item.songId = cursor.getString(cursor.getColumnIndex("songId"));
					item.songName = cursor.getString(cursor.getColumnIndex("songName"));
					item.singer = cursor.getString(cursor.getColumnIndex("singer"));
					cursor.getString(cursor.getColumnIndex("userId"));	
					item.logo = cursor.getString(cursor.getColumnIndex("logo"));
					item.path = cursor.getString(cursor.getColumnIndex("path"));
					listItems.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return listItems;
	}
	
	public int getSum(String userID) {
		int result_sum = 0;
		Cursor cursor = db.rawQuery("select count(*) from faverite where userId=?", new String[]{userID});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// count(*) always yields one row, so column 0 holds the total. The result stays 0
				// only when the cursor is null.
				result_sum = cursor.getInt(0);
			}
			cursor.close();
		}
		return result_sum;
	}
}
