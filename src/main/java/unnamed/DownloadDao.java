/*
 * Reads and updates rows of the downloaded table in a per-user database, copying the same eight
 * columns between rows and DownloadData objects. Each method first checks the handle. When the
 * constructor got none, it fetches one again for the username AccountManager currently holds, so
 * calls made before a user is known can still succeed later. Errors are caught and printed or
 * logged, so callers see an empty list, null or no change instead of an exception.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.yyxu.download.services.DownloadData;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 下载记录表操作
 */
public class DownloadDao {
	private SQLiteDatabase database;
	public DownloadDao(String dbName) {
		database = DatabaseManager.getInstance().getDatabase(dbName);
	}

	public ArrayList<DownloadData> queryLocalDownloads(String isLocal){
		// A null handle is replaced here, and later calls reuse the handle fetched for whichever
		// user was current at this moment.
		if(database == null){
			System.out.println("db username ==== "+AccountManager.getInstance().getUsername());
			database = DatabaseManager.getInstance().getDatabase(AccountManager.getInstance().getUsername());
		}
		ArrayList<DownloadData> dataLists = new ArrayList<DownloadData>();
		Cursor cursor = null;
		try {
			// Selects every column of the rows whose isLocal equals the given text. No rows and a
			// failed query both give an empty list.
			cursor = database.query("downloaded", null, "isLocal = ?", new String[]{isLocal},null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				DownloadData data = null;
				do {
					data = new DownloadData();
					data.FileName = cursor.getString(cursor.getColumnIndex("FileName"));
					data.FileAuthor = cursor.getString(cursor.getColumnIndex("FileAuthor"));
					data.FileURL = cursor.getString(cursor.getColumnIndex("FileURL"));
					data.FileSongId = cursor.getString(cursor.getColumnIndex("FileSongId"));
					data.FileLogo = cursor.getString(cursor.getColumnIndex("FileLogo"));
					data.isLocal = cursor.getString(cursor.getColumnIndex("isLocal"));
					data.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
					data.isRingtone = cursor.getString(cursor.getColumnIndex("isRingtone"));
					dataLists.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return dataLists;
	}

	public DownloadData findByUrl(String url){
		Cursor cursor = null;
		if(database == null){
			System.out.println("db username ==== "+AccountManager.getInstance().getUsername());
			database = DatabaseManager.getInstance().getDatabase(AccountManager.getInstance().getUsername());
		}
		DownloadData data = null;
		try {
			cursor = database.query("downloaded", null, "FileURL = ?", new String[]{url},null, null, null);
			if(cursor == null){
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				// Each matching row replaces data, so the last row for a URL is returned. The
				// result is null when no row matches or the query fails.
				do {
					data = new DownloadData();
					data.FileAuthor = cursor.getString(cursor.getColumnIndex("FileAuthor"));
					data.FileName = cursor.getString(cursor.getColumnIndex("FileName"));
					data.FileURL = cursor.getString(cursor.getColumnIndex("FileURL"));
					data.FileSongId = cursor.getString(cursor.getColumnIndex("FileSongId"));
					data.FileLogo = cursor.getString(cursor.getColumnIndex("FileLogo"));
					data.isLocal = cursor.getString(cursor.getColumnIndex("isLocal"));
					data.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
					data.isRingtone = cursor.getString(cursor.getColumnIndex("isRingtone"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.TAG, e.getMessage(), e);
		}
		finally{
			if(cursor!=null)
				cursor.close();
		}
		return data;
	}
	
	public void saveDownload(DownloadData data){
		try {
			if(database == null){
				System.out.println("db username ==== "+AccountManager.getInstance().getUsername());
				database = DatabaseManager.getInstance().getDatabase(AccountManager.getInstance().getUsername());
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
			// Only rows already holding this FileURL are changed. When none exists, update affects
			// zero rows and nothing is added.
			database.update("downloaded", cv, "FileURL = ?", new String[]{data.FileURL});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
