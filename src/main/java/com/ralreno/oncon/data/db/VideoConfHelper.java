/*
 * Saves and looks up video conference details in the video_conf table, keyed by message id, using
 * the SQLCipher handle obtained from DatabaseMan in the constructor. add writes the title, image,
 * room id and content under a msgid, and find turns the stored row for a msgid back into
 * VideoConfData.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.oncon.data.VideoConfData;
import com.ralreno.onconference.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;

public class VideoConfHelper {
	public SQLiteDatabase db = null;

	public VideoConfHelper(String passphrase) {
		db = DatabaseMan.getInstance().getDB(passphrase);
	}

	/**
	 * Synchronized on the helper instance, so concurrent adds through the same object run one at a
	 * time.
	 */
	public synchronized void add(VideoConfData data, String msgid) {
		try {
			ContentValues values = new ContentValues();
			values.put("msgid", msgid);
			values.put("title", data.title);
			values.put("image", data.image);
			values.put("roomid", data.roomid);
			values.put("content", data.content);
			db.insert("video_conf", null, values);
		} catch (Exception e) {
		}
	}

	public VideoConfData find(String msgid) {
		Cursor cursor = null;
		VideoConfData data = null;
		try {
			cursor = db.rawQuery("select * from video_conf where msgid = ?", new String[] { msgid });
			if (null != cursor) {
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// Each matching row replaces data, so with duplicate msgid rows the last
						// one read wins. msgid is not copied into the result, and null means no
						// row matched.
						do {
							data = new VideoConfData();
							data.roomid = cursor.getString(cursor.getColumnIndex("roomid"));
							data.image = cursor.getString(cursor.getColumnIndex("image"));
							data.content = cursor.getString(cursor.getColumnIndex("content"));
							data.title = cursor.getString(cursor.getColumnIndex("title"));
						} while (cursor.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			Log.e(AppConfig.TAG, e.getMessage(), e);
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {

			}
		}
		return data;
	}
}
