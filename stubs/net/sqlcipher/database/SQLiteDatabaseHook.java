// Stand-in for net.sqlcipher.database.SQLiteDatabaseHook (SQLCipher for Android): called on open before and after the key is set.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
