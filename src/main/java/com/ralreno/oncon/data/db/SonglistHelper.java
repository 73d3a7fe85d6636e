/*
 * Manages song list headers in the songlist table of the account's SQLCipher database. It adds,
 * renames and deletes lists, counts a user's lists, and lists them all by creation time. The songs
 * inside each list are kept in songlistsongs, which SonglistSongsHelper handles.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.SonglistInfo;

public class SonglistHelper {
    public SQLiteDatabase db;
    
    public SonglistHelper(String account) {
        db = DatabaseMan.getInstance().getDB(account);
    }
    
    public void addSongList(SonglistInfo sl){
        String sql = "insert into songlist(songlistId, songlistName, songSum, createTime, userId) values (?,?,?,?,?)";
        // Values are bound by position, so this array must follow the order of the column list
        // above.
        db.execSQL(sql,new String[]{sl.songlistId,sl.songlistName,sl.songSum,sl.createTime,sl.userId});
    }
    
    public void deleteSongList(String id){
        String sql = "delete from songlist where songlistId=?";
        // This statement touches only the songlist table.
        db.execSQL(sql,new String[]{id});
    }
    
    public void deleleAll(){
        String sql = "delete from songlist";
        db.execSQL(sql);
    }
    
    public int findSum(String userId){
        // count(*) always yields exactly one row, so num stays 0 from its initial value only when
        // the cursor is null. A user with no lists gets 0 from the query itself.
        Cursor cursor = db.rawQuery("select count(*) from songlist where userId=?", new String[]{userId});
        int num = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                num = cursor.getInt(0);
            }
            cursor.close();
        }
        return num;
    }
    
    public ArrayList<SonglistInfo> findAll(){
        // Unlike findSum, this is not filtered by user. It returns null when the table is empty,
        // and it fills only the id, name and song count, leaving createTime and userId unset.
        Cursor cursor = db.rawQuery("select * from songlist order by createTime", null);
        ArrayList<SonglistInfo> records = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                records = new ArrayList<SonglistInfo>();
                SonglistInfo sl = null;
                do {
                    sl = new SonglistInfo();
                    sl.songlistId = cursor.getString(cursor.getColumnIndex("songlistId"));
                    sl.songlistName = cursor.getString(cursor.getColumnIndex("songlistName"));
                    sl.songSum = cursor.getString(cursor.getColumnIndex("songSum"));
                    records.add(sl);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        return records;

    }
    
    public void updateSongList(String newName,String id,String userId){
        // Both songlistId and userId must match, so a call made with another user's id renames
        // nothing.
        String sql = "update songlist set songlistName=? where songlistId=? and userId=?";
        db.execSQL(sql,new String[]{newName,id,userId});
    }
}
