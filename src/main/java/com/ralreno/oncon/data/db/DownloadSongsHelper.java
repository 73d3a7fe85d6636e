/*
 * Reads and writes rows of the "downloaded" table in a per-user SQLCipher database, copying each
 * row to and from a DownloadData object. The constructor opens the database for a given username,
 * and every method reopens it for the current account's username when the handle is null, so the
 * shared handle recovers lazily. Rows are found by FileURL for delete, lookup and update, by
 * FileSongId for the existence check, and by the text isLocal column, where "true" marks finished
 * entries and "false" in-progress ones. Read methods catch exceptions and return false, null or
 * whatever was read so far instead of throwing.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.AccountData;
import com.yyxu.download.services.DownloadData;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;

public class DownloadSongsHelper {

	/**
	 * Shared by all methods; a null value is replaced on the next call using the account username
	 * rather than the one given to the constructor.
	 */
	public SQLiteDatabase db;

	public DownloadSongsHelper(String username) {
		db = DatabaseMan.getInstance().getDB(username);
	}

	public void addSong(DownloadData downloadData) {

		// Falls back to the current account's database so an insert works even if the constructor
		// got no handle.
		if(db == null){
			System.out.println("db username ---- "+AccountData.getInstance().getUsername());
			db = DatabaseMan.getInstance().getDB(AccountData.getInstance().getUsername());
		}
		ContentValues cv = new ContentValues();
		cv.put("FileName", downloadData.FileName);
		cv.put("FileAuthor", downloadData.FileAuthor);
		cv.put("FileURL",downloadData.FileURL);
		cv.put("FileSongId",downloadData.FileSongId);
		cv.put("FileLogo", downloadData.FileLogo);
		cv.put("isLocal",downloadData.isLocal);
		cv.put("localPath",downloadData.localPath);
		// New rows always start with an empty isRingtone; only udpSong writes a real value from
		// the object.
		cv.put("isRingtone","");

		// Nothing checks for an existing row, so adding the same URL twice leaves two rows that
		// del and udpSong later treat together.
		db.insert("downloaded", null, cv);
	}
	public void del(String url) {
		if(db == null){
			System.out.println("db username ---- "+AccountData.getInstance().getUsername());
			db = DatabaseMan.getInstance().getDB(AccountData.getInstance().getUsername());
		}
		// Removes every row whose FileURL matches, including duplicates.
		db.delete("downloaded", "FileURL = ?", new String[]{url});
	}
	
	public void delAll(){
		if(db == null){
			System.out.println("db username ---- "+AccountData.getInstance().getUsername());
			db = DatabaseMan.getInstance().getDB(AccountData.getInstance().getUsername());
		}
		db.delete("downloaded", null, null);
	}
	
	public void delDownloaded() {
		if(db == null){
			System.out.println("db username ---- "+AccountData.getInstance().getUsername());
			db = DatabaseMan.getInstance().getDB(AccountData.getInstance().getUsername());
		}
		// The literal must match the stored text exactly, so a row saved with "True" or "1" would
		// survive.
		db.delete("downloaded", "isLocal = ?", new String[]{"true"});
	}
	
	public void delDownloading() {
		if(db == null){
			System.out.println("db username ---- "+AccountData.getInstance().getUsername());
			db = DatabaseMan.getInstance().getDB(AccountData.getInstance().getUsername());
		}
		db.delete("downloaded", "isLocal = ?", new String[]{"false"});
	}
	
	/**
	 * Returns true when at least one row has this song id; a query failure is logged and reported
	 * as false.
	 */
	public boolean getSongBySongID(String FileSongId) {
		if(db == null){
			System.out.println("db username ---- "+AccountData.getInstance().getUsername());
			db = DatabaseMan.getInstance().getDB(AccountData.getInstance().getUsername());
		}
		Cursor cursor = null;
		boolean exists = false;
		try
		{
			cursor = db.query("downloaded", null, "FileSongId = ?", new String[]{FileSongId}, null, null, null);
			if(cursor == null)
			{
				return false;
			}
			// moveToFirst is false on an empty result, leaving exists false.
			if (cursor != null && cursor.moveToFirst()) {
				exists = true;
			}
		}
		catch (Exception e)
		{
			Log.error(AppConfig.TAG, e.getMessage(), e);
		}
		finally
		{
			if (cursor!=null)
			{
				cursor.close();
			}
		}
		return exists;
	}
	public DownloadData getSongByURL(String url) {
		if(db == null){
			System.out.println("db username ---- "+AccountData.getInstance().getUsername());
			db = DatabaseMan.getInstance().getDB(AccountData.getInstance().getUsername());
		}
		Cursor cursor = null;
		DownloadData data = null;
		try
		{
			// Matching is on the full URL string, so two URLs that differ only in case or a
			// trailing slash are separate rows.
			cursor = db.query("downloaded", null, "FileURL = ?", new String[]{url}, null, null, null);
			if(cursor == null)
			{
				return data;
			}
			if (cursor != null && cursor.moveToFirst()) {
				// Each pass overwrites data, so with duplicate URLs the last row in cursor order
				// is returned.
				do {
					data = new DownloadData();
					data.FileAuthor = cursor.getString(cursor.getColumnIndex("FileAuthor"));
					data.FileName = cursor.getString(cursor.getColumnIndex("FileName"));
					data.FileURL = cursor.getString(cursor.getColumnIndex("FileURL"));
					data.FileSongId = cursor.getString(cursor.getColumnIndex("FileSongId"));
					data.FileLogo = cursor.getString(cursor.getColumnIndex("FileLogo"));
					data.isLocal = cursor.getString(cursor.getColumnIndex("isLocal"));
					data.localPath= cursor.getString(cursor.getColumnIndex("localPath"));
					data.isRingtone= cursor.getString(cursor.getColumnIndex("isRingtone"));
				} while (cursor.moveToNext());
			}
		}catch (Exception e)
		{
			Log.error(AppConfig.TAG, e.getMessage(), e);
		}
		finally
		{
			if (cursor!=null)
			{
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Passing "true" lists finished downloads and "false" in-progress ones; any other value yields
	 * an empty list.
	 */
	public ArrayList<DownloadData> getSongs(String isLocal) {
		if(db == null){
			System.out.println("db username ---- "+AccountData.getInstance().getUsername());
			db = DatabaseMan.getInstance().getDB(AccountData.getInstance().getUsername());
		}
		ArrayList<DownloadData> list = new ArrayList<DownloadData>();
		Cursor cursor = null;

		try
		{
			cursor = db.query("downloaded", null, "isLocal = ?", new String[]{isLocal}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					DownloadData data = new DownloadData();
					data.FileName = cursor.getString(cursor.getColumnIndex("FileName"));
					data.FileAuthor = cursor.getString(cursor.getColumnIndex("FileAuthor"));
					data.FileURL = cursor.getString(cursor.getColumnIndex("FileURL"));
					data.FileSongId = cursor.getString(cursor.getColumnIndex("FileSongId"));
					data.FileLogo = cursor.getString(cursor.getColumnIndex("FileLogo"));
					data.isLocal = cursor.getString(cursor.getColumnIndex("isLocal"));
					data.localPath= cursor.getString(cursor.getColumnIndex("localPath"));
					data.isRingtone= cursor.getString(cursor.getColumnIndex("isRingtone"));
					list.add(data);
				} while (cursor.moveToNext());
			}
		}catch(Exception e)
		{
			// Only the message is printed; rows read before the failure stay in the returned list.
			System.out.println(e.getMessage());
		}
		finally
		{
			if (cursor!=null)
			{
				try
				{
					cursor.close();
				}catch (Exception e)
				{

				}

			}
		}

		return list;
	}


	/**
	 * Rewrites all columns of every row whose FileURL equals data.FileURL; if none match, no row
	 * is created.
	 */
	public void udpSong(DownloadData data){
		try{
			if(db == null){
				System.out.println("db username ---- "+AccountData.getInstance().getUsername());
				db = DatabaseMan.getInstance().getDB(AccountData.getInstance().getUsername());
			}
			ContentValues cv = new ContentValues();
			cv.put("FileName", data.FileName);
			cv.put("FileAuthor", data.FileAuthor);
			cv.put("FileURL", data.FileURL);
			cv.put("FileSongId", data.FileSongId);
			cv.put("FileLogo", data.FileLogo);
			cv.put("isLocal", data.isLocal);
			cv.put("localPath",data.localPath);
			cv.put("isRingtone",data.isRingtone);
			// Because the URL is both the key and a written value, this cannot move a row to a new
			// URL.
			db.update("downloaded", cv ,"FileURL = ?" ,new String[]{data.FileURL});

		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
