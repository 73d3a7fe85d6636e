/*
 * Stores the songs of each song list in the songlistsongs table, one row per song per list; del
 * and isExits identify a row by songlistId plus resId. addSong writes a SongData as a row, and
 * getSongsByListid and getSongs read rows back into SongData objects. del and delAll remove rows,
 * and isExits checks whether a song is already in a list. Every method uses the per-account
 * SQLCipher database from DatabaseMan.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.SongData;

public class SonglistSongsHelper {
    public SQLiteDatabase db;
    
    public SonglistSongsHelper(String account) {
        db = DatabaseMan.getInstance().getDB(account);
    }
    
    public void addSong(SongData sd){
        ContentValues values = new ContentValues();
        values.put("songlistId", sd.songlistId);
        values.put("resId", sd.resId);
        values.put("userId", sd.userId);
        // The singer value goes into both the nickName and singer columns, so rows added here read
        // back the same singer from either column. Nothing here checks for duplicates; callers can
        // call isExits first with the same songlistId and resId.
        values.put("nickName", sd.singer);
        values.put("title", sd.title);
        values.put("resType",sd.resType);
        values.put("singer", sd.singer);
        values.put("path", sd.path);
        values.put("logo", sd.logo);
        db.insert("songlistsongs", null, values);
    }
    
    public int del(String songlistId,String resId){
        // Returns the number of rows removed: for example 1 when the song was in the list once,
        // and 0 when it was not.
        return db.delete("songlistsongs", "songlistId = ? and resId = ?",
                new String[] { songlistId,resId });
    }
    
    public void delAll(){
        // A null where clause removes every row from every list.
        db.delete("songlistsongs", null,null);
    }
    
    /**
     * Always returns a list. It is empty when the list id has no songs or when the query fails,
     * since exceptions are swallowed, and rows come back in database order.
     */
    public ArrayList<SongData> getSongsByListid(String songlistid){
        ArrayList<SongData> songs = new ArrayList<SongData>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from songlistsongs where songlistId = ?", new String[]{songlistid});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SongData sd = new SongData();
                    sd.songlistId = cursor.getString(cursor.getColumnIndex("songlistId"));
                    sd.resId = cursor.getString(cursor.getColumnIndex("resId"));
                    sd.userId = cursor.getString(cursor.getColumnIndex("userId"));
                    sd.singer = cursor.getString(cursor.getColumnIndex("nickName"));
                    sd.title = cursor.getString(cursor.getColumnIndex("title"));
                    sd.resType = cursor.getString(cursor.getColumnIndex("resType"));
                    // The singer column is read after nickName, so it decides the final value of
                    // sd.singer.
                    sd.singer = cursor.getString(cursor.getColumnIndex("singer"));
                    sd.path = cursor.getString(cursor.getColumnIndex("path"));
                    sd.logo = cursor.getString(cursor.getColumnIndex("logo"));
                    songs.add(sd);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
            }
        }
        return songs;
    }
    
    public ArrayList<SongData> getSongs(){
        ArrayList<SongData> songs = new ArrayList<SongData>();
        Cursor cursor = null;
        try {
            // Passing null for columns, selection, grouping and order selects every column of
            // every row, with no sorting.
            cursor = db.query("songlistsongs", null, null, null, null, null,null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SongData sd = new SongData();
                    sd.songlistId = cursor.getString(cursor.getColumnIndex("songlistId"));
                    sd.resId = cursor.getString(cursor.getColumnIndex("resId"));
                    sd.userId = cursor.getString(cursor.getColumnIndex("userId"));
                    sd.singer = cursor.getString(cursor.getColumnIndex("nickName"));
                    sd.title = cursor.getString(cursor.getColumnIndex("title"));
                    sd.resType = cursor.getString(cursor.getColumnIndex("resType"));
                    sd.singer = cursor.getString(cursor.getColumnIndex("singer"));
                    sd.path = cursor.getString(cursor.getColumnIndex("path"));
                    sd.logo = cursor.getString(cursor.getColumnIndex("logo"));
                    songs.add(sd);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
            }
        }
        return songs;
    }
    
    /**
     * Returns true as soon as one row matches both ids. It returns false when none matches or when
     * the query throws, so a failed query cannot be told apart from a missing song.
     */
    public boolean isExits(String id,String resId){
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from songlistsongs where songlistId = ? and resId = ?", new String[]{id,resId});
            if (cursor != null && cursor.moveToFirst()) {
                SongData sd = new SongData();
                sd.songlistId = cursor.getString(cursor.getColumnIndex("songlistId"));
                sd.resId = cursor.getString(cursor.getColumnIndex("resId"));
                sd.userId = cursor.getString(cursor.getColumnIndex("userId"));
                sd.userId = cursor.getString(cursor.getColumnIndex("nickName"));
                sd.title = cursor.getString(cursor.getColumnIndex("title"));
                sd.resType = cursor.getString(cursor.getColumnIndex("resType"));
                sd.singer = cursor.getString(cursor.getColumnIndex("singer"));
                sd.path = cursor.getString(cursor.getColumnIndex("path"));
                sd.logo = cursor.getString(cursor.getColumnIndex("logo"));
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
            }
        }
        return false;
    }
       
}
