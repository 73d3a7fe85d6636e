/*
 * Creates and versions the SQLCipher-encrypted account database, holding the account, login,
 * local_contacts and neturl tables. onCreate builds the full version 7 schema, and onUpgrade adds
 * columns and tables step by step for older files. Callers get the database through the
 * no-argument getWritableDatabase, which opens the file with KEY. If that open fails, it tries
 * migrating the file and then opening it with older cipher settings. Only the open through the
 * helper's own super.getWritableDatabase(KEY) runs onCreate and onUpgrade.
 */
package com.ralreno.oncon.data.db;

import android.content.Context;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 初始化账户数据库
 *
 */

public class DBOpenHelperAccount extends SQLiteOpenHelper {
    /**
     * Raising this makes the helper call onUpgrade for existing files, so each new step there
     * needs a guard of oldVersion below the new value.
     */
    public static final int DBVERSION = 7;
    public static final String DB_NAME = "accounts.db";
    public static final String KEY = "YOUR_DB_KEY";

    public DBOpenHelperAccount(Context context) {
        super(context, DB_NAME, null, DBVERSION);
        // SQLCipher's native libraries must be loaded before getWritableDatabase opens any file.
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The account table already has every column the upgrade steps add, so a fresh install at
        // version 7 needs no onUpgrade step.
        String sql = "CREATE TABLE IF NOT EXISTS account(_id INTEGER primary " + "key autoincrement, username TEXT, "
                + "password TEXT, lasttime TEXT, timestamp TEXT, " + "isautologin TEXT, bindphonenumber TEXT, "
                + "nationalNumber TEXT, bindemail TEXT, "
                + "tag TEXT, lastlogintime TEXT, imusername TEXT, impassword TEXT,sipusername TEXT,sippassword TEXT, onconuuid TEXT)";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS login(_id INTEGER primary key autoincrement, username TEXT, "
                + "password TEXT,nationalNumber TEXT DEFAULT '0086', lastlogintime TEXT, "
                + " loginType TEXT, onconuuid TEXT)";
        db.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS local_contacts (_id INTEGER primary "
                + "key autoincrement, contactid TEXT, contactname TEXT, mobiles TEXT, nameidx TEXT )";
        db.execSQL(sql);
        // The version 6 upgrade step calls the same method, so new and upgraded files get the same
        // neturl table.
        createNetURLTable(db);
    }

    public void createNetURLTable(SQLiteDatabase db){
        String sql = "CREATE TABLE IF NOT EXISTS neturl (_id INTEGER primary key autoincrement, urlname TEXT, urlvalue TEXT)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step has its own try, and its exception is swallowed, so a failing ALTER (for
        // example a column that already exists) does not stop later steps. A step runs whenever
        // oldVersion is below its number: oldVersion 4 runs the steps for 5, 6 and 7.
        try {
            if (oldVersion < 2) {
                String sql = "ALTER TABLE login ADD COLUMN " + "nationalNumber TEXT DEFAULT '0086'";
                db.execSQL(sql);
            }
        } catch (Exception e) {
        }
        try {
            if (oldVersion < 3) {
                String sql = "ALTER TABLE local_contacts ADD COLUMN " + "nameidx TEXT";
                db.execSQL(sql);
            }
        } catch (Exception e) {
        }
        try {
            // These four ALTERs share one try, so if one fails the rest of this step is skipped.
            if (oldVersion < 4) {
                String sql = "ALTER TABLE account ADD COLUMN imusername TEXT";
                db.execSQL(sql);
                sql = "ALTER TABLE account ADD COLUMN impassword TEXT";
                db.execSQL(sql);
                sql = "ALTER TABLE account ADD COLUMN sipusername TEXT";
                db.execSQL(sql);
                sql = "ALTER TABLE account ADD COLUMN sippassword TEXT";
                db.execSQL(sql);
            }
        } catch (Exception e) {
        }
        try {
            if (oldVersion < 5) {
                String sql = "ALTER TABLE login ADD COLUMN loginType TEXT";
                db.execSQL(sql);
            }
        } catch (Exception e) {
        }
        try {
            if (oldVersion < 6) {
                createNetURLTable(db);
            }
        } catch (Exception e) {
        }

        try {
            if (oldVersion < 7) {
                String sql = "ALTER TABLE account ADD COLUMN onconuuid TEXT";
                db.execSQL(sql);
                sql = "ALTER TABLE login ADD COLUMN onconuuid TEXT";
                db.execSQL(sql);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wraps SQLCipher's password-taking open behind a call that always uses KEY. It is
     * synchronized so concurrent callers cannot interleave the open and fallback attempts. Returns
     * null when every attempt on an existing file fails.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {

        SQLiteDatabase mdb = null;
        File file = MyApplication.getInstance().getDatabasePath(DB_NAME);

        if (file.exists()) {// 数据库已存在
            try {
                mdb = super.getWritableDatabase(KEY);

            } catch (Exception e1) {  // 迁移旧格式的加密数据库
                try {
                    // First fallback: cipher_migrate runs after keying, so SQLCipher can convert a
                    // file written in an older format. This path and the next open the file
                    // directly, so onCreate and onUpgrade do not run.
                    SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
                        public void preKey(SQLiteDatabase database) {

                        }

                        public void postKey(SQLiteDatabase database) {
                            database.rawExecSQL("PRAGMA cipher_migrate");

                        }

                    };
                    mdb = SQLiteDatabase.openDatabase(file.getPath(), KEY, null, SQLiteDatabase.OPEN_READWRITE, hook);
                } catch (Exception e2) {
                    // 以旧版加密参数打开，仍失败则返回null
                    try {
                        SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
                            public void preKey(SQLiteDatabase database) {

                            }

                            public void postKey(SQLiteDatabase database) {
                                // Second fallback: after keying, sets the page size, KDF iteration
                                // count and HMAC and KDF algorithms so a file written with those
                                // settings can be read. The file itself is not converted.
                                database.execSQL("PRAGMA cipher_page_size = 1024");
                                database.execSQL("PRAGMA kdf_iter = 64000");
                                database.execSQL("PRAGMA cipher_hmac_algorithm = HMAC_SHA1");
                                database.execSQL("PRAGMA cipher_kdf_algorithm = PBKDF2_HMAC_SHA1");
                            }

                        };
                        mdb = SQLiteDatabase.openDatabase(file.getPath(), KEY, null, SQLiteDatabase.OPEN_READWRITE, hook);

                    } catch (Exception e3) {

                    }

                }
            }

        } else {// 第一次安装
            // Creates an empty encrypted file with KEY and closes it so the helper can reopen it.
            // The helper then sees user version 0 and runs onCreate.
            mdb = SQLiteDatabase.openOrCreateDatabase(file.getPath(), KEY, null);
            mdb.close();
            mdb = super.getWritableDatabase(KEY);
        }

        return mdb;
    }

}
