/*
 * Opens or creates download.db, whose download table keeps one row per thread and URL with the
 * length that thread has downloaded.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 文件下载记录管理的SQLiteOpenHelper数据库助手类，用于辅助创建数据库和维护数据库 download.db
 * 以线程ID、下载路径、已下载数据量作为下载记录
 * 
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

	/*** 数据库名 **/
	private static final String DB_NAME = "download.db";
	/*** 数据库版本号 **/
	private static final int VERSION = 1;

	/** 打开或创建 download.db **/
	public DownloadDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/** 创建数据库 **/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建一个以_id为主键的download表，以记录线程ID、文件路径、下载数据的长度
		db.execSQL("create table download(_id integer primary key autoincrement,"
				+ "threadid integer,path text,downloadlength integer)");
	}

	/**
	 * SQLiteOpenHelper calls this only when the stored version is below VERSION; the body changes
	 * nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
