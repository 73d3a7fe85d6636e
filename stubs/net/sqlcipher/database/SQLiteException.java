// Stand-in for net.sqlcipher.database.SQLiteException (SQLCipher for Android): the error the platform SQLite reports, with its message.
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException() {
    }

    public SQLiteException(String error) {
        super(error);
    }

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
