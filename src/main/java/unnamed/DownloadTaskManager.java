package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Remembers how far each thread of a multi-thread download got, per download address, so an
 * interrupted download resumes where it stopped (table filedownlog of download.db).
 */
public class DownloadTaskManager {
    private final Helper helper;

    public DownloadTaskManager(Context context) {
        // Uses the application context, so the helper does not hold on to an activity.
        helper = new Helper(context.getApplicationContext());
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Schema version 1; onUpgrade is empty, so raising the version leaves the old table as
            // it is.
            super(context, "download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // One row per thread of each download, matched by address and thread number; nothing
            // keeps those pairs unique.
            db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (_id INTEGER primary key autoincrement, "
                    + "downpath TEXT, threadid INTEGER, downlength INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The methods are synchronized, so threads sharing this manager do not interleave database
     * calls.
     */
    public synchronized boolean hasRecord(String path) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select count(*) from filedownlog where downpath = ?", new String[] { path });
        try {
            // count(*) returns one row even when nothing matches, so the answer is whether the
            // count is above 0.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** bytes downloaded so far by all threads of the download */
    public synchronized int getDownloadedLength(String path) {
        // Sums all threads of the address: rows of 100 and 250 give 350.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select sum(downlength) from filedownlog where downpath = ?", new String[] { path });
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void saveRecord(DownloadRecord record) {
        ContentValues values = new ContentValues();
        values.put("downpath", record.path);
        values.put("threadid", record.id);
        values.put("downlength", record.downloadedLength);
        // Always inserts a new row; saving the same thread twice leaves two rows, and the sum
        // counts both.
        helper.getWritableDatabase().insert("filedownlog", null, values);
    }

    /** bytes the given thread of the download has saved */
    public synchronized int getCompletedSize(DownloadRange range) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select downlength from filedownlog where downpath = ? and threadid = ?",
                new String[] { range.url, String.valueOf(range.threadId) });
        try {
            // Reads the first matching row only; gives 0 when the thread has no record.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void update(DownloadRange range) {
        ContentValues values = new ContentValues();
        values.put("downlength", range.completedSize);
        // Changes existing rows only; a thread never saved with saveRecord gets no row.
        helper.getWritableDatabase().update("filedownlog", values, "downpath = ? and threadid = ?",
                new String[] { range.url, String.valueOf(range.threadId) });
    }

    /** forgets the download, e.g. once it is complete */
    public synchronized void removeTask(String path) {
        // Deletes the rows of every thread of the address.
        helper.getWritableDatabase().delete("filedownlog", "downpath = ?", new String[] { path });
    }
}
