/*
 * Keeps a playlist of songs in the playlist table of the database DatabaseMan returns for a key.
 * songid is the lookup key for adding, deleting and single reads. addSong first checks for an
 * existing songid, so repeated adds keep only the first stored copy. getSong and getSongs map rows
 * back into SongData and turn the stored isRingtone value into a boolean.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.SongData;

/**
 * 铃声播放列表 db操作
 */

public class PlaylistHelper {
    /**
     * Taken from DatabaseMan in the constructor; every method reads and writes through it.
     */
    public SQLiteDatabase db;

    public PlaylistHelper(String dateBaseKey) {
        db = DatabaseMan.getInstance().getDB(dateBaseKey);
    }

    /**
     * 添加歌单中的歌曲
     */
    public void addSong(SongData song) {
        Cursor cursor = null;
        try {
            cursor = db.query("playlist", null, "songid = ?", new String[]{song.songId}, null, null, null);
            // Any row with this songid means the song is already stored. The method returns
            // without updating that row, and the finally block still closes the cursor.
            if (cursor != null && cursor.moveToNext()) {
                return;
            } else {
                ContentValues values = new ContentValues();
                values.put("songid", song.songId);
                values.put("songname", song.songName);
                values.put("artist", song.artist);
                values.put("songurl", song.songUrl);
                values.put("logo", song.logo);
                // Read back by getSong and getSongs in string form, where "1" or "true" counts as
                // true.
                values.put("isRingtone", song.isRingtone);
                values.put("localPath", song.localPath);
                db.insert("playlist", null, values);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 删除歌单中的歌曲
     */
    public int del(String songId) {
        // Returns the number of rows removed, 0 when the song was not in the list.
        return db.delete("playlist", "songid = ?", new String[]{songId});
    }

    public void delAll() {
        // Empties the whole playlist table.
        db.delete("playlist", null, null);
    }

    public SongData getSong(String songId) {
        SongData data = null;
        Cursor cursor = null;
        try {
            cursor = db.query("playlist", null, "songid = ?", new String[]{songId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                data = new SongData();
                data.songId = cursor.getString(cursor.getColumnIndex("songid"));
                data.songName = cursor.getString(cursor.getColumnIndex("songname"));
                data.artist = cursor.getString(cursor.getColumnIndex("artist"));
                data.songUrl = cursor.getString(cursor.getColumnIndex("songurl"));
                data.logo = cursor.getString(cursor.getColumnIndex("logo"));
                String ringtone = cursor.getString(cursor.getColumnIndex("isRingtone"));
                // Traced: a stored "1" gives true, and "true" in any letter case gives true
                // through parseBoolean. "0" or null gives false.
                data.isRingtone = "1".equals(ringtone) || Boolean.parseBoolean(ringtone);//1则为true
                data.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
            }
        } catch (Exception e) {
            // Any failure while reading is reported only as a null result, the same as a missing
            // song.
            data = null;
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {

            }
        }
        return data;
    }

    /**
     * 获取歌单列表
     */
    public ArrayList<SongData> getSongs() {
        // Never null: an empty table gives an empty list, and an exception mid-read keeps the
        // songs mapped before it.
        ArrayList<SongData> data = new ArrayList<SongData>();
        Cursor cursor = null;
        try {
            cursor = db.query("playlist", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SongData song = new SongData();
                    song.songId = cursor.getString(cursor.getColumnIndex("songid"));
                    song.songName = cursor.getString(cursor.getColumnIndex("songname"));
                    song.artist = cursor.getString(cursor.getColumnIndex("artist"));
                    song.songUrl = cursor.getString(cursor.getColumnIndex("songurl"));
                    song.logo = cursor.getString(cursor.getColumnIndex("logo"));
                    String ringtone = cursor.getString(cursor.getColumnIndex("isRingtone"));
                    song.isRingtone = "1".equals(ringtone) || Boolean.parseBoolean(ringtone);//1则为true
                    song.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                    data.add(song);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {

            }
        }
        return data;
    }
}
