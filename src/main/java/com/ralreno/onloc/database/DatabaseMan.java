/*
 * Owns the app's one SQLite database and shares it with a fixed set of table adapters, each kept
 * in a map under its class name. The constructor builds the adapters. open() creates the helper,
 * gets a writable database and passes it to every adapter's init, and callers then look adapters
 * up by name. The inner helper sends schema creation and upgrades to every adapter.
 */
package com.ralreno.onloc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class DatabaseMan {

    public static final String DATABASE_NAME = "onloc.db";
    /**
     * Raising this value makes the helper call onUpgrade on every adapter the next time the
     * database is opened.
     */
    public static final int DATABASE_VERSION = 21;

    /**
     * Keys are the strings callers pass to getDbAdapter; HashMap iteration order is unspecified,
     * so adapters are initialised, created and upgraded in no fixed order.
     */
    private HashMap<String, BaseDbAdapter> dbAdapters = new HashMap<String, BaseDbAdapter>();
    private DBHelper dbHelper;
    private SQLiteDatabase sqliteDatabase;
    private Context context;

    public DatabaseMan(Context context) {
        this.context = context;

        dbAdapters.put("AttendanceDbAdapter", new AttendanceDbAdapter());
        dbAdapters.put("CustomerInfoDbAdapter", new CustomerInfoDbAdapter());
        dbAdapters.put("TaskDbAdapter", new TaskDbAdapter());
        dbAdapters.put("InfoCollectDbAdapter", new InfoCollectDbAdapter());
        dbAdapters.put("AnnounceDbAdapter", new AnnounceDbAdapter());
        dbAdapters.put("LocationDbAdapter", new LocationDbAdapter());
        dbAdapters.put("SignOutDbAdapter", new SignOutDbAdapter());
        dbAdapters.put("JobPlanDbAdapter", new JobPlanDbAdapter());
        dbAdapters.put("ProductCatalogDbAdapter", new ProductCatalogDbAdapter());
        dbAdapters.put("AppLogDbAdapter", new AppLogDbAdapter());
        dbAdapters.put("AttendanceQueryDbAdapter", new AttendanceQueryDbAdapter());
    }

    /**
     * 开启数据库
     */
    public void open() {

        // Reopens only when there is no handle yet or the old one was closed, so close() followed
        // by open() builds a new helper and calls every adapter's init again.
        if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
            dbHelper = new DBHelper(context);
            try {
                sqliteDatabase = getWritableDatabase(dbHelper);
            } catch (Exception e) {

                // If the guarded open throws, one plain retry goes through the helper; an
                // exception here propagates and initDbAdapter is skipped.
                sqliteDatabase = dbHelper.getWritableDatabase();

            }
            initDbAdapter();
        }
    }

    public synchronized SQLiteDatabase getWritableDatabase(DBHelper dbs) {
        File dbname = MyApplication.getInstance().getDatabasePath(DATABASE_NAME);
        SQLiteDatabase mWritableDatabase = null;
        if (dbname.exists()) {
            try {
                mWritableDatabase = dbs.getWritableDatabase();
            } catch (Exception e) {
                // When an existing file cannot be opened through the helper, it is opened and
                // closed once directly by path before retrying; any failure of that step is
                // ignored.
                try {
                    SQLiteDatabase.openOrCreateDatabase(dbname.getPath(), null).close();
                } catch (Exception eexc) {
                }
                mWritableDatabase = dbs.getWritableDatabase();
            }
        } else {
            mWritableDatabase = dbs.getWritableDatabase();
        }
        return mWritableDatabase;
    }

    private void initDbAdapter() {
        Iterator<String> iterator = dbAdapters.keySet().iterator();
        while (iterator.hasNext()) {
            dbAdapters.get(iterator.next()).init(sqliteDatabase);
        }
    }

    /**
     * 关闭数据库
     */
    public void close() {
        if (sqliteDatabase != null && sqliteDatabase.isOpen())
            sqliteDatabase.close();
    }

    /**
     * 返回各个DbAdapter
     */
    public BaseDbAdapter getDbAdapter(String dbAdapterName) {
        // Returns null for a name not registered in the constructor, and an adapter only has its
        // database after open() has called its init.
        return dbAdapters.get(dbAdapterName);
    }

    class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public DBHelper(Context context) {
            this(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Iterator key = dbAdapters.keySet().iterator();
            while (key.hasNext()) {
                dbAdapters.get(key.next()).onCreate(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Iterator key = dbAdapters.keySet().iterator();
            while (key.hasNext()) {
                dbAdapters.get(key.next()).onUpgrade(db, oldVersion, newVersion);
            }
            // Runs after every adapter's onUpgrade, so InfoCollectDbAdapter, whose onUpgrade
            // already recreates its tables, sees onCreate twice; the second pass does nothing
            // because its CREATE statements use IF NOT EXISTS.
            onCreate(db);
        }
    }
}
